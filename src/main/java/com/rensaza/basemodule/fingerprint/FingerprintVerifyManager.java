/*
 * Runs the whole fingerprint check inside the private constructor, so build() returns an object
 * that holds no state, and the only outcome the caller receives is through the callback. Builder
 * collects the activity, callback, icon color and description. Below Android 6.0 the hardware is
 * reported as unavailable. Otherwise FingerprintAndrM checks for hardware and enrolled fingers
 * and, if both are present, the style is copied into a VerificationDialogStyleBean and
 * authentication starts.
 */
package com.rensaza.basemodule.fingerprint;

import android.app.Activity;

import com.rensaza.basemodule.fingerprint.bean.VerificationDialogStyleBean;
import com.rensaza.basemodule.fingerprint.impl.FingerprintAndrM;
import com.rensaza.basemodule.fingerprint.uitls.AndrVersionUtil;

/**
 * 指纹验证入口：build() 选择当前系统版本的实现，检查硬件和已录入指纹后弹窗验证，结果通过
 * FingerprintCallback 返回。
 */
public class FingerprintVerifyManager {

    private FingerprintVerifyManager(Builder builder) {
        // 指纹接口从 Android 6.0 开始提供
        if (!AndrVersionUtil.isAboveAndrM()) {
            builder.callback.onHwUnavailable();
            return;
        }
        IFingerprint fingerprint = new FingerprintAndrM();
        // canAuthenticate already reports the reason through the callback, so a false result only
        // needs to stop here.
        if (!fingerprint.canAuthenticate(builder.context, builder.callback)) {
            return;
        }
        VerificationDialogStyleBean bean = new VerificationDialogStyleBean();
        bean.setFingerprintColor(builder.fingerprintColor);
        bean.setDescription(builder.description);
        fingerprint.authenticate(builder.context, bean, builder.callback);
    }

    public static class Builder {
        private final Activity context;
        /**
         * Needed before build(): the version check and a failed canAuthenticate both call it
         * directly, so a null callback throws there.
         */
        private FingerprintCallback callback;
        /**
         * Left at 0 it means no tint, because FingerprintAndrM only applies a color filter for a
         * nonzero value.
         */
        private int fingerprintColor;
        private String description;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder callback(FingerprintCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 指纹图标颜色
         */
        public Builder fingerprintColor(int color) {
            this.fingerprintColor = color;
            return this;
        }

        /**
         * 弹窗中的说明文字
         */
        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public FingerprintVerifyManager build() {
            return new FingerprintVerifyManager(this);
        }
    }
}
