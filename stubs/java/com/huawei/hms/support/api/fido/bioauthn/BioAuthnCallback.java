package com.huawei.hms.support.api.fido.bioauthn;

/**
 * Stand-in for HMS FIDO's BioAuthnCallback: the outcome of FaceManager.auth.
 */
public abstract class BioAuthnCallback {

    public abstract void onAuthError(int errMsgId, CharSequence errString);

    public abstract void onAuthHelp(int helpMsgId, CharSequence helpString);

    public abstract void onAuthSucceeded(BioAuthnResult result);

    public abstract void onAuthFailed();
}
