package com.rensaza.basemodule.webkit.listener;

import com.rensaza.basemodule.bean.WebPackageInfoBean;

/**
 * Steps of matching a URL to its offline package, reported by WPManager. Calls may arrive on any
 * thread.
 */
public interface AppMatchListener {

    /**
     * @param hasLocal true when the installed package is current and can be loaded at once
     */
    void appHasLocal(boolean hasLocal, WebPackageInfoBean webPackageInfoBean);

    void appDownloadStart();

    void appDownloadProgress(int progress);

    void appDownloadSuccess(String path);

    void appDownloadFail(int code);

    void appCheckSignFailed(int code);

    void appInstallStart();

    void appInstallProgress(int progress);

    void appInstallFail(int code);

    void appInstallComplete(WebPackageInfoBean webPackageInfoBean);
}
