/*
 * Single-method callback through which an unzip reports integer progress.
 */
package com.rensaza.basemodule.webkit;

/**
 * 解压进度回调
 */
public interface UnZipCallback {

    void onProgress(int progress);
}
