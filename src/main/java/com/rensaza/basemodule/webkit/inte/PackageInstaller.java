/*
 * Unpacks offline-package zips from assets or local storage into the webviewCache folder;
 * WPManager uses the callback form, with the tag as both appId and password.
 */
package com.rensaza.basemodule.webkit.inte;

import android.content.Context;

/**
 * 离线包安装（解压到 webviewCache 目录）
 */
public interface PackageInstaller {

    void bindContext(Context context);

    /**
     * 解压 assets 中的离线包
     */
    boolean installAssets(String zip, String tag);

    /**
     * 解压本地离线包
     */
    boolean installLocal(String zip, String tag);

    /**
     * 解压本地离线包（密码为 tag），结果通过 callback 返回
     */
    void installLocal(String zip, String tag, boolean unzipInDownFile, Callback callback);

    /**
     * WPManager records the version and deletes the zip on installSuccess, and forwards
     * installProgress only when the value changes.
     */
    interface Callback {

        void installStart();

        void installSuccess();

        void installFail();

        void installProgress(int progress);
    }
}
