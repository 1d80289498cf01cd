/*
 * Downloads a web package zip through DownloadManager and reports each stage twice: to the
 * optional DownloadCallback and as EventPackage events for the tag on the default EventBus. A
 * start event is posted before the request, a progress event on every update and an end event on
 * success. A failure reaches only the callback.
 */
package com.rensaza.basemodule.webkit.impl;

import android.content.Context;

import com.rensaza.basemodule.utils.DownloadManager;
import com.rensaza.basemodule.webkit.EventPackage;
import com.rensaza.basemodule.webkit.WebKitFileUtils;
import com.rensaza.basemodule.webkit.inte.Downloader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class DownloaderImpl implements Downloader {
    /**
     * Set by bindContext. It must be set before download, because the log line resolves the cache
     * directory and that helper rejects a null context.
     */
    private Context mContext;
    public static final String TAG = "DownloaderImpl";

    @Override
    public void bindContext(Context context) {
        mContext = context;
    }

    @Override
    public void download(String tag, String url, String dirPath, DownloadCallback callback) {
        Timber.i("download()::url=" + url + "\n" + " tarDir=" + WebKitFileUtils.getWebviewCacheFileDir(mContext) + File.separator + tag);
        EventBus.getDefault().post(new EventPackage("event_down_start", tag));
        // The file is requested as dist.zip inside dirPath. The cache path logged above is
        // informational only and does not decide where the file goes.
        DownloadManager.download(url, dirPath, "dist.zip", new DownloadManager.OnDownloadListener() {
            @Override
            public void onSuccess(int code, File file) {
                Timber.i("download()::onSuccess()::file="
                                + file.getAbsolutePath()

                );
                if (callback != null) {
                    callback.downloadSuccess(file.getAbsolutePath());
                }
                EventBus.getDefault().post(new EventPackage("event_down_end", tag));
            }

            @Override
            public void onProgress(int progress) {
                Timber.i("download()::onProgress()::" + "unzip p=" + progress);
                if (callback != null) {
                    callback.downloadProgress(progress);
                }
                EventBus.getDefault().post(new EventPackage("event_down_p", tag, progress));
            }

            @Override
            public void onFail(int code,String errMsg) {
                Timber.i("download()::onFail()");
                if (callback != null) {
                    callback.downloadFail(code,errMsg);
                }
            }
        });

    }
}
