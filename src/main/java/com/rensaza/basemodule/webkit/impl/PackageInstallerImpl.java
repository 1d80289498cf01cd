/*
 * Installs web package zips under the webviewCache directory in three ways: unpacking a bundled
 * assets zip once per tag, unpacking a downloaded zip with the java.util.zip helpers, or
 * extracting a password-protected zip with zip4j on a background thread. Each install posts
 * event_zip_start and event_zip_end for its tag and swallows exceptions, reporting only through
 * return values or the Callback. bindContext must run first, because every path resolves the cache
 * directory from mContext.
 */
package com.rensaza.basemodule.webkit.impl;

import android.content.Context;

import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.webkit.EventPackage;
import com.rensaza.basemodule.webkit.UnZipCallback;
import com.rensaza.basemodule.webkit.WebKitFileUtils;
import com.rensaza.basemodule.webkit.inte.PackageInstaller;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.progress.ProgressMonitor;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PackageInstallerImpl implements PackageInstaller {
    private Context mContext;
    public static final String TAG = "PackageInstallerImpl";

    @Override
    public void bindContext(Context context) {
        mContext = context;
    }

    @Override
    public boolean installAssets(String zip, String tag) {
        Timber.i("installAssets::zip=" + zip + ",tag=" + tag);
        EventBus.getDefault().post(new EventPackage("event_zip_start", tag));
        try {
            String fileStr = WebKitFileUtils.getWebviewCacheFileDir(mContext) + File.separator + tag;
            // File collapses the doubled slash, so this names the dist folder inside the tag
            // directory.
            String dist = fileStr + File.separator + "/dist";

            Timber.i("installAssets()::" +
                    "fileStr=" + fileStr
            );
            File dir = WebKitFileUtils.createFile(fileStr);

            // An existing dist folder counts as already installed. The bundled zip is therefore
            // unpacked at most once per tag, and later calls only post the two events.
            if (!new File(dist).exists()) {
                Timber.i("installAssets()::unzip start::zip=" + zip
                );
                WebKitFileUtils.unZipAssetsFolder(mContext, zip, dir.getAbsolutePath());
                Timber.i("installAssets()::unzip end::zip=" + zip
                );
                // Reached only when extraction threw nothing, so no version is saved for a failed
                // unpack.
                saveWebPackageVersion(zip, tag);
            }

        } catch (Exception e) {

        } finally {
            // Posted on every path, including a skipped or failed unzip.
            EventBus.getDefault().post(new EventPackage("event_zip_end", tag));
        }

        // Returns false on every path, including a successful install.
        return false;
    }

    @Override
    public boolean installLocal(String zip, String tag) {
        Timber.i("installLocal()::unzip start::zip=" + zip + ",tag=" + tag);
        EventBus.getDefault().post(new EventPackage("event_zip_start", tag));
        try {
            String fileStr = WebKitFileUtils.getWebviewCacheFileDir(mContext) + File.separator + tag;
            // Removing the old dist folder first keeps files that are absent from the new package
            // from remaining after the unpack.
            File destfile = new File(fileStr + "/dist");
            WebKitFileUtils.deleteDir(destfile);
            Timber.i("installLocal()::" + "delete [" + fileStr + "/dist] success");
            WebKitFileUtils.unZipFolder(zip, fileStr, new UnZipCallback() {
                @Override
                public void onProgress(int progress) {
                    EventBus.getDefault().post(new EventPackage("event_zip_p", tag, progress));
                }
            });

            Timber.i("installLocal()::unzip [" + zip + "] success");
            Timber.i("installLocal()::delzip [" + zip + "] success");

            // True only when unZipFolder finished without an exception. A failure falls through to
            // the false below, after the finally has posted the end event.
            return true;

        } catch (Exception e) {

        } finally {
            EventBus.getDefault().post(new EventPackage("event_zip_end", tag));

        }

        return false;
    }

    @Override
    public void installLocal(String zip, String tag, boolean unzipInDownFile, Callback callback) {
        Timber.i("installLocal()::unzip start::zip=" + zip + ",tag=" + tag);
        EventBus.getDefault().post(new EventPackage("event_zip_start", tag));
        if (callback != null) {
            callback.installStart();
        }
        try {
            // The tag is not part of this path. Extraction goes to the cache root, or to its
            // download subfolder when unzipInDownFile is set, and the tag is used as the zip
            // password instead.
            String fileStr = WebKitFileUtils.getWebviewCacheFileDir(mContext) + (unzipInDownFile ? "/download" : "");
            File destfile = new File(fileStr + "/dist");
            WebKitFileUtils.deleteDir(destfile);
            Timber.i("installLocal()::" + "delete [" + fileStr + "/dist] success");
            ZipFile zipFile = new ZipFile(zip);
            zipFile.setPassword(tag.toCharArray());
            // In thread mode, extractAll returns while zip4j keeps working on its own thread, and
            // the outcome is read from its progress monitor.
            zipFile.setRunInThread(true);
            // Polled only once extraction has started, so a zip that fails at once is reported
            // by the catch below alone.
            zipFile.extractAll(fileStr);
            getProgress(zipFile, callback);

            Timber.i("installLocal()::unzip [" + zip + "] success");
            Timber.i("installLocal()::delzip [" + zip + "] success");
        } catch (Exception e) {
            if (callback != null) {
                callback.installFail();
            }
        } finally {
            // Posted when this method returns, which in thread mode can be before extraction ends.
            // Completion reaches the caller through getProgress and the callback.
            EventBus.getDefault().post(new EventPackage("event_zip_end", tag));

        }

        return;
    }

    /**
     * Takes the version from the part of the zip name after the first hyphen and before any second
     * one. For example, "web-1.2.3.zip" gives "1.2.3.zip", which splits into 1, 2, 3 and zip; zip
     * is dropped, and "1.2.3." loses its trailing dot to become "1.2.3". A name with no hyphen, or
     * with no dot after it, stores an empty string.
     */
    private void saveWebPackageVersion(String zip, String tag) {


        String version;
        if (zip.contains("-")) {

            String[] arrayName = zip.split("-");

            if (arrayName.length > 1 && arrayName[1].contains(".")) {

                List<String> versionResult = Arrays
                        .asList(arrayName[1].split("\\."));
                StringBuilder sb = new StringBuilder();
                for (String s : versionResult) {

                    if (s.equals("zip")) {
                        continue;
                    }

                    sb.append(s).append(".");

                }

                if (sb.toString().endsWith(".")) {
                    version = sb.toString().substring(0, sb.length() - 1);
                } else {
                    version = "";
                }

            } else {
                version = "";
            }
        } else {
            version = "";
        }


        String key = tag + "_webpackage_version";
        Timber.i("saveWebPackageVersion()::key=" + key + "," + "version=" + version
        );
        SPManagerDefault.getInstance().putString(key, version);
    }

    /**
     * True when the whole string parses as an int, such as "12". "1.2", values beyond the int
     * range and null all raise NumberFormatException and return false.
     */
    public boolean isStr2Num(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Polls zip4j's ProgressMonitor on a new thread and makes every callback call from that
     * thread. SUCCESS with state READY ends the loop with installSuccess, and CANCELLED or ERROR
     * ends it with installFail. Any other reading, including one taken before a result is set,
     * reports percentDone through installProgress on each pass.
     */
    private void getProgress(ZipFile zipFile, Callback callback) {
        final ProgressMonitor progressMonitor = zipFile.getProgressMonitor();

        new Thread(new Runnable() {
            boolean isRunning = true;

            @Override
            public void run() {
                Timber.i("progress " + progressMonitor.getPercentDone());
                while (isRunning) {
                    ProgressMonitor.Result result = progressMonitor.getResult();
                    ProgressMonitor.State state = progressMonitor.getState();
                    int percentDone = progressMonitor.getPercentDone();
                    Timber.i("result " + result + " state " + state);
                    if (result == ProgressMonitor.Result.SUCCESS
                            && state == ProgressMonitor.State.READY) {
                        isRunning = false;
                        if (callback != null) {
                            callback.installSuccess();
                        }
                    } else if (result==ProgressMonitor.Result.CANCELLED||result==ProgressMonitor.Result.ERROR){
                        isRunning=false;
                        if (callback != null) {
                            callback.installFail();
                        }
                    }
                    else {
                        if (callback != null) {
                            callback.installProgress(percentDone);
                        }
                    }
                }
            }
        }).start();
    }
}
