package com.huawei.hms.support.api.fido.bioauthn;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.Handler;

/**
 * Stand-in for HMS FIDO's FaceManager (3D face authentication). This machine has no face hardware:
 * nothing is detected or enrolled, and an authentication ends in a hardware error.
 */
public class FaceManager {
    /** The error a missing face sensor gives. */
    private static final int FACE_ERROR_HW_UNAVAILABLE = 1;

    public FaceManager(Context context) {
    }

    public boolean isHardwareDetected() {
        return false;
    }

    public boolean hasEnrolledTemplates() {
        return false;
    }

    public void auth(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, int flags,
                     BioAuthnCallback callback, Handler handler) {
        callback.onAuthError(FACE_ERROR_HW_UNAVAILABLE, "没有可用的人脸识别硬件");
    }
}
