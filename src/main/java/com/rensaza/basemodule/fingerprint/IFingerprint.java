/*
 * Contract with an availability check and an authenticate step that takes a dialog style; both
 * report outcomes through a FingerprintCallback passed with the call.
 */
package com.rensaza.basemodule.fingerprint;

import android.app.Activity;
import android.content.Context;

import com.rensaza.basemodule.fingerprint.bean.VerificationDialogStyleBean;

public interface IFingerprint {

    /**
     * 判断指纹是否可用
     */
    public boolean canAuthenticate(Context context, FingerprintCallback fingerprintCallback) ;

    /**
     * 开始指纹校验
     */

    public void authenticate(Activity activity, VerificationDialogStyleBean fingerStyleBean, FingerprintCallback fingerprintCallback);

}
