/*
 * Builds paths for the app's directories under one root, creating each directory before returning
 * its path, and offers helpers for recursive deletion, extensions, copying and JPEG saving.
 * rootDir picks the app's external files dir when external storage is mounted and that dir is
 * available, and internal files otherwise; each getter appends its sub-path and passes it through
 * mkdirs. Copy and save failures are logged, not thrown.
 */
package com.rensaza.basemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * 应用文件目录。全部位于应用私有目录下（有外部存储时为 Android/data/<包名>/files，否则为内部 files），
 * 与 res/xml/file_paths.xml 中 FileProvider 的路径对应。返回的目录都已创建。
 */
public class FileUtils {

    private static String rootDir(Context context) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : null;
        return (root != null ? root : context.getFilesDir()).getPath();
    }

    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is not checked; the path is returned either way.
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 应用下载目录（安装包等）
     */
    public static String getAppPrivateDownload(Context context) {
        return mkdirs(rootDir(context) + File.separator + "download");
    }

    /**
     * 应用（appId）保存的文件
     */
    public static String getMoudelSaveFileDir(Context context, String appId) {
        // appId becomes a directory name: root/<appId>/save.
        return mkdirs(rootDir(context) + File.separator + appId + File.separator + "save");
    }

    /**
     * 应用（appId）下载的临时文件
     */
    public static String getMoudelDownLoadFileDir(Context context, String appId) {
        return mkdirs(rootDir(context) + File.separator + appId + File.separator + "download");
    }

    /**
     * 应用（appId）的文件存储
     */
    public static String getMoudelStorageFileDir(Context context, String appId) {
        return mkdirs(rootDir(context) + File.separator + appId + File.separator + "storage");
    }

    /**
     * 录音目录，以分隔符结尾
     */
    public static String getModuelSoundFileDir(Context context) {
        // Unlike the other getters, this path ends with a separator, so callers can append a file
        // name directly.
        return mkdirs(rootDir(context) + File.separator + "sound") + File.separator;
    }

    /**
     * 删除文件或文件夹（连同其中的全部内容）
     */
    public static void deleteFolderFile(String filePath) {
        deleteFile(new File(filePath));
    }

    private static void deleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable folder, and then only the
        // delete below runs. Children are deleted first because a folder must be empty before
        // delete succeeds.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The delete result is not checked, so anything that could not be removed stays.
        file.delete();
    }

    /**
     * 文件时间（ms）。Android 的文件系统不保存创建时间，以最后修改时间代替
     */
    public static long getFileCreateTime(File file) {
        return file.lastModified();
    }

    /**
     * 扩展名（不含点），没有时为 ""
     */
    public static String getFormatName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        // Only a dot after the last '/' counts: "a.b/c" gives "", "dir/x.tar.gz" gives "gz", and
        // "x." gives "".
        return dot > slash ? fileName.substring(dot + 1) : "";
    }

    public static void copyFile(File source, File target) {
        // The target is created or truncated; an error leaves a partial copy and is only logged.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Timber.e(e, "copyFile");
        }
    }

    /**
     * 以 JPEG 写入（覆盖）path
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            // 100 is the highest JPEG quality; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Timber.e(e, "saveBitmap");
        }
    }
}
