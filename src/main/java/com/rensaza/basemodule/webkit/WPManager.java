/*
 * Resolves a gframework URL to an offline web package and gets it ready to load. The appId comes
 * from the URL's authority and is looked up in a global map that is rebuilt from stored JSON or
 * fetched from the server. The saved installed version is then compared with the latest one. If
 * they differ, the zip is downloaded, its MD5 is checked against the configured sign, and it is
 * unzipped. Every step is reported to the caller's AppMatchListener, and errors before any step go
 * to the MatchErrorListener. The singleton shares its downloader, installer and checker across all
 * calls, and each is bound to the application context once, in the constructor.
 */
package com.rensaza.basemodule.webkit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.bean.WebPackageInfoBean;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.SensorsDataUtils;
import com.rensaza.basemodule.webkit.impl.CheckWebPackageImpl;
import com.rensaza.basemodule.webkit.impl.DownloaderImpl;
import com.rensaza.basemodule.webkit.impl.PackageInstallerImpl;
import com.rensaza.basemodule.webkit.inte.Downloader;
import com.rensaza.basemodule.webkit.inte.PackageInstaller;
import com.rensaza.basemodule.webkit.inte.WebChecker;
import com.rensaza.basemodule.webkit.listener.AppMatchListener;
import com.rensaza.basemodule.webkit.listener.MatchErrorListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 离线包管理：把 gframework://<appId>/... 匹配到应用的离线包，版本不一致时下载、校验并解压到
 * webviewCache/<appId>，每一步通过 AppMatchListener 通知页面。
 */
public class WPManager {
    /**
     * 解压失败
     */
    public static final int CODE_UNZIP_ERROR = 10003;
    /**
     * 离线包校验失败
     */
    public static final int CODE_SIGN_ERROR = 10004;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile WPManager instance;

    private final Context mContext;
    private final Downloader downloader = new DownloaderImpl();
    private final PackageInstaller packageInstaller = new PackageInstallerImpl();
    private final WebChecker webChecker = new CheckWebPackageImpl();
    private MatchErrorListener matchErrorListener;

    /**
     * The application context is stored, so the singleton does not keep an Activity alive; the
     * three helpers are bound to it before any use.
     */
    private WPManager(Context context) {
        mContext = context.getApplicationContext();
        downloader.bindContext(mContext);
        packageInstaller.bindContext(mContext);
        webChecker.bindContext(mContext);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static WPManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WPManager.class) {
                if (instance == null) {
                    instance = new WPManager(context);
                }
            }
        }
        return instance;
    }

    public void setMatchError(MatchErrorListener matchErrorListener) {
        this.matchErrorListener = matchErrorListener;
    }

    /**
     * 匹配离线包。The error listener set last is taken now, so a later setMatchError from another
     * page does not receive this URL's errors.
     */
    public void matchLocalUrl(String url, AppMatchListener listener) {
        // Copied into a local so that the async server callback below reports to the listener that
        // was current when this call started.
        final MatchErrorListener errorListener = matchErrorListener;
        final String appId = TextUtils.isEmpty(url) ? null : Uri.parse(url).getAuthority();
        Timber.i("matchLocalUrl()::url=%s,appId=%s", url, appId);
        if (TextUtils.isEmpty(appId)) {
            errorListener.distFindNotFound();
            return;
        }
        // A locally known package skips both the network check and the server fetch.
        WebPackageInfoBean info = findPackage(appId);
        if (info != null) {
            match(info, listener, errorListener);
            return;
        }
        // Checked before asking the server, so an offline device with no stored configuration gets
        // netWorkError rather than a failed request.
        if (!isNetworkConnected()) {
            errorListener.netWorkError();
            return;
        }
        // 本地没有该应用配置，重新从服务端获取
        webChecker.checkServer(list -> {
            // Stores the fresh list under the same key findPackage reads, so a later rebuild of
            // the map sees this list.
            SPManagerDefault.getInstance().putString("module_list", new Gson().toJson(list));
            HashMap<String, WebPackageInfoBean> map = new HashMap<>();
            if (list != null) {
                for (WebPackageInfoBean bean : list) {
                    map.put(bean.getAppId(), bean);
                }
            }
            // Replaces the whole global map, so apps missing from the new list are no longer found
            // by findPackage.
            BaseApplication.appGlobalDataBean.setWebPackageInfoBeanMap(map);
            WebPackageInfoBean bean = map.get(appId);
            if (bean == null) {
                errorListener.distFindNotFound();
            } else {
                match(bean, listener, errorListener);
            }
        });
    }

    /**
     * Looks the appId up in the global map, rebuilding the map from the stored "module_list" when
     * it is null (as SplashHandler stores it).
     */
    private WebPackageInfoBean findPackage(String appId) {
        // The stored list is only read when the map is null; an empty but non-null map is trusted
        // as it is and not rebuilt.
        if (BaseApplication.appGlobalDataBean.getWebPackageInfoBeanMap() == null) {
            String moduleList = SPManagerDefault.getInstance().getString("module_list", null);
            List<WebPackageInfoBean> beans = new Gson().fromJson(moduleList, new TypeToken<List<WebPackageInfoBean>>() {
            }.getType());
            HashMap<String, WebPackageInfoBean> map = new HashMap<>();
            if (beans != null) {
                for (WebPackageInfoBean bean : beans) {
                    map.put(bean.getAppId(), bean);
                }
            }
            BaseApplication.appGlobalDataBean.setWebPackageInfoBeanMap(map);
        }
        // Returns null for an unknown appId, which sends matchLocalUrl on to the server fetch.
        return BaseApplication.appGlobalDataBean.getWebPackageInfoBeanMap().get(appId);
    }

    /**
     * An installed package whose saved version equals latestVersionInfo.version loads at once.
     * Otherwise the latest package is downloaded and installed; without a network an installed
     * older package is still loaded.
     */
    private void match(WebPackageInfoBean info, AppMatchListener listener, MatchErrorListener errorListener) {
        String appId = info.getAppId();
        // Empty when this app has never finished an install, because the version is written only
        // in installSuccess.
        String localVersion = SPManagerDefault.getInstance().getString(appId + "_webpackage_version", "");
        // Both the saved version and the unzipped folder webviewCache/<appId> must exist; a saved
        // version whose folder was removed counts as not installed.
        boolean installed = !TextUtils.isEmpty(localVersion)
                && new File(WebKitFileUtils.getWebviewCacheFileDir(mContext) + File.separator + appId).exists();
        WebPackageInfoBean.LatestVersionInfo latest = info.getLatestVersionInfo();
        Timber.i("match()::appId=%s,localVersion=%s,installed=%s", appId, localVersion, installed);
        // With no download URL nothing can be updated, so only an existing install can be shown.
        if (latest == null || TextUtils.isEmpty(latest.getDownloadUrl())) {
            if (installed) {
                listener.appHasLocal(true, info);
            } else {
                errorListener.distFindNotFound();
            }
            return;
        }
        // For example, saved "1.2" and latest "1.2" loads at once, while saved "1.1" falls through
        // to the download path.
        if (installed && localVersion.equals(latest.getVersion())) {
            listener.appHasLocal(true, info);
            return;
        }
        // An outdated install is still better than nothing when offline; without any install the
        // page gets netWorkError.
        if (!isNetworkConnected()) {
            if (installed) {
                listener.appHasLocal(true, info);
            } else {
                errorListener.netWorkError();
            }
            return;
        }
        // Tells the page before the download begins that it must wait for progress instead of
        // loading.
        listener.appHasLocal(false, info);
        download(info, listener);
    }

    private void download(WebPackageInfoBean info, AppMatchListener listener) {
        String appId = info.getAppId();
        WebPackageInfoBean.LatestVersionInfo latest = info.getLatestVersionInfo();
        // Downloads go to webviewCache/download/<appId>, apart from the unzipped
        // webviewCache/<appId> that the page loads.
        String dirPath = WebKitFileUtils.getWebviewCacheFileDir(mContext) + File.separator + "download" + File.separator + appId;
        WebKitFileUtils.createFile(dirPath);
        // Taken before the download call, so the reported duration covers the whole transfer.
        long startTime = System.currentTimeMillis();
        listener.appDownloadStart();
        downloader.download(appId, latest.getDownloadUrl(), dirPath, new Downloader.DownloadCallback() {
            @Override
            public void downloadSuccess(String path) {
                SensorsDataUtils.downloadH5(appId, new File(path).length(), System.currentTimeMillis() - startTime);
                listener.appDownloadSuccess(path);
                // A missing appInfo or sign passes null, which checkSign accepts without hashing.
                String sign = latest.getAppInfo() == null ? null : latest.getAppInfo().getSign();
                if (!checkSign(path, sign)) {
                    Timber.i("download()::sign check failed::appId=%s", appId);
                    listener.appCheckSignFailed(CODE_SIGN_ERROR);
                    return;
                }
                // Install runs only after the sign check passes; a failed check stops here and
                // leaves the downloaded zip in place.
                install(info, path, listener);
            }

            @Override
            public void downloadProgress(int progress) {
                listener.appDownloadProgress(progress);
            }

            @Override
            public void downloadFail(int code, String msg) {
                SensorsDataUtils.downloadError(code, msg);
                listener.appDownloadFail(code);
            }
        });
    }

    /**
     * Unzips into the cache folder (the zip holds the top folder <appId>/, password appId) and
     * saves the installed version on success.
     */
    private void install(WebPackageInfoBean info, String zipPath, AppMatchListener listener) {
        String appId = info.getAppId();
        long startTime = System.currentTimeMillis();
        // Read before installing, because installSuccess deletes the zip and the length would then
        // be 0.
        long size = new File(zipPath).length();
        packageInstaller.installLocal(zipPath, appId, false, new PackageInstaller.Callback() {
            // Starts at -1, so the first report is passed on even when it is 0.
            private int lastProgress = -1;

            @Override
            public void installStart() {
                listener.appInstallStart();
            }

            @Override
            public void installSuccess() {
                // Saved only after a successful unzip, so after a failed install the next match
                // still sees the old version and downloads again.
                SPManagerDefault.getInstance().putString(appId + "_webpackage_version", info.getLatestVersionInfo().getVersion());
                SensorsDataUtils.unzip(appId, size, System.currentTimeMillis() - startTime);
                new File(zipPath).delete();
                listener.appInstallComplete(info);
            }

            @Override
            public void installFail() {
                SensorsDataUtils.unzipError();
                listener.appInstallFail(CODE_UNZIP_ERROR);
            }

            @Override
            public void installProgress(int progress) {
                // The installer polls without pause; only changes are passed on.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    listener.appInstallProgress(progress);
                }
            }
        });
    }

    /**
     * sign is the MD5 (hex) of the package zip; a package without sign is not checked.
     */
    private boolean checkSign(String path, String sign) {
        // An empty or null sign counts as a pass.
        if (TextUtils.isEmpty(sign)) {
            return true;
        }
        // Streams the file in 8 KB chunks, so a large zip is never loaded into memory at once.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, for example 10 gives "0a" and -1
                // gives "ff", so a 16-byte MD5 yields 32 characters.
                builder.append(String.format("%02x", b));
            }
            // Case is ignored, so a sign given in uppercase hex also matches.
            return builder.toString().equalsIgnoreCase(sign);
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network, the device counts as offline.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
