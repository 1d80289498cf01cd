/*
 * canAuthenticate checks for fingerprint hardware and then for enrolled fingers, reporting the
 * first missing one through the callback. authenticate stores the callback, shows the dialog and
 * starts FingerprintManagerCompat.authenticate with a fresh CancellationSignal. The fields link
 * the two sides: cancel(), reached from the cancel button or back, cancels the signal, closes the
 * dialog and reports onCancel, while the system callbacks close the dialog and report success or
 * failure. Each authenticate call replaces the dialog, binding, signal and callback held by the
 * instance.
 */
package com.rensaza.basemodule.fingerprint.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.databinding.LayoutFingerprintDialogBinding;
import com.rensaza.basemodule.fingerprint.FingerprintCallback;
import com.rensaza.basemodule.fingerprint.IFingerprint;
import com.rensaza.basemodule.fingerprint.bean.VerificationDialogStyleBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import timber.log.Timber;

/**
 * Android 6.0+：FingerprintManagerCompat 验证，弹窗 layout_fingerprint_dialog。A wrong finger only
 * changes the tip; the system error after too many tries ends the check with onFailed.
 */
public class FingerprintAndrM implements IFingerprint {
    /**
     * All four are set by authenticate and showDialog and read by the system callbacks and
     * cancel(); they stay null until authenticate runs.
     */
    private Dialog dialog;
    private LayoutFingerprintDialogBinding binding;
    private CancellationSignal cancellationSignal;
    private FingerprintCallback fingerprintCallback;

    @Override
    public boolean canAuthenticate(Context context, FingerprintCallback fingerprintCallback) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        // Hardware is checked first, so a device without a sensor reports onHwUnavailable and
        // never onNoneEnrolled.
        if (!manager.isHardwareDetected()) {
            fingerprintCallback.onHwUnavailable();
            return false;
        }
        if (!manager.hasEnrolledFingerprints()) {
            fingerprintCallback.onNoneEnrolled();
            return false;
        }
        return true;
    }

    @Override
    public void authenticate(Activity activity, VerificationDialogStyleBean fingerStyleBean, FingerprintCallback fingerprintCallback) {
        this.fingerprintCallback = fingerprintCallback;
        showDialog(activity, fingerStyleBean);
        cancellationSignal = new CancellationSignal();
        // A null crypto object and flags of 0 ask for a plain fingerprint match that is not tied
        // to any key.
        FingerprintManagerCompat.from(activity).authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                Timber.i("onAuthenticationError()::%s,%s", errMsgId, errString);
                // 取消由本页发起时已经回调过 onCancel
                if (cancellationSignal.isCanceled()) {
                    return;
                }
                dismiss();
                fingerprintCallback.onFailed();
            }

            @Override
            public void onAuthenticationFailed() {
                // A single mismatch keeps the sensor listening: only the tip text changes and no
                // callback fires.
                binding.tvTip.setText(R.string.biometricprompt_verify_failed);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // The tip is set and the dialog dismissed straight away, then onSucceeded is
                // reported.
                binding.tvTip.setText(R.string.biometricprompt_verify_success);
                dismiss();
                fingerprintCallback.onSucceeded();
            }
        }, null);
    }

    private void showDialog(Activity activity, VerificationDialogStyleBean fingerStyleBean) {
        binding = LayoutFingerprintDialogBinding.inflate(activity.getLayoutInflater());
        // 0 is the unset value from the bean, so only a nonzero ARGB int is applied as a filter
        // that tints the icon.
        if (fingerStyleBean.getFingerprintColor() != 0) {
            binding.ivFingerprint.setColorFilter(fingerStyleBean.getFingerprintColor());
        }
        if (TextUtils.isEmpty(fingerStyleBean.getDescription())) {
            binding.tvdes.setVisibility(View.GONE);
        } else {
            binding.tvdes.setText(fingerStyleBean.getDescription());
        }
        binding.tvCancel.setOnClickListener(v -> {
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        // Outside taps are ignored, while back cancels the dialog and goes through the listener
        // below, ending the same way as the cancel button.
        dialog.setCanceledOnTouchOutside(false);
        // 返回键与取消按钮相同
        dialog.setOnCancelListener(d -> cancel());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    private void cancel() {
        // The guard leaves a signal that is already canceled alone; dismiss() and onCancel still
        // run.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        dismiss();
        fingerprintCallback.onCancel();
    }

    private void dismiss() {
        // The checks let cancel() and the system callbacks call this whether the dialog is still
        // up, already closed or never created.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
