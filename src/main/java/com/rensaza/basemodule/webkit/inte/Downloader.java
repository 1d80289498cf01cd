package com.rensaza.basemodule.webkit.inte;

import android.content.Context;

/**
 * 离线包下载
 */
public interface Downloader {

    void bindContext(Context context);

    /**
     * @param tag     应用appId
     * @param url     离线包下载地址
     * @param dirPath 保存目录
     */
    void download(String tag, String url, String dirPath, DownloadCallback callback);

    /**
     * Callbacks may arrive on a worker thread.
     */
    interface DownloadCallback {

        void downloadSuccess(String path);

        void downloadProgress(int progress);

        void downloadFail(int code, String msg);
    }
}
