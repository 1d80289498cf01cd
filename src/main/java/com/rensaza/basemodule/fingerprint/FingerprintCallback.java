/*
 * Callback with one method per fingerprint outcome, so each result gets its own handler.
 */
package com.rensaza.basemodule.fingerprint;

public interface FingerprintCallback {

    // 在此 获取指纹验证结果
    void onSucceeded();

    void onNoneEnrolled();
    // 指纹取消
    void onCancel();
    // 指纹验证失败
    void onFailed();
    // 无硬件不可用
    void onHwUnavailable();

    void onUsepwd();
}
