/*
 * Static helpers for the web package cache: they resolve the webviewCache directory, create
 * folders, unpack zip archives from assets or from a file path, total a zip's uncompressed size
 * and delete directory trees. Both unpack methods stream entries one at a time and send every
 * entry name through newEntryFile, which keeps paths inside the target directory. They overwrite
 * files that already exist. unZipFolder also turns bytes written into a percentage, measured
 * against the total from getZipTrueSize.
 */
package com.rensaza.basemodule.webkit;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

public class WebKitFileUtils {


    /**
     * Uses app-specific external storage when it is mounted or not removable, otherwise internal
     * files storage, and appends webviewCache. A null context throws from the check before the
     * try. Any exception inside the try, including a null result from getExternalFilesDir, returns
     * an empty string.
     */
    public static String getWebviewCacheFileDir(Context context) {
        Objects.requireNonNull(context, "context is marked non-null but is null");
        try {
            return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()
                    ? context.getExternalFilesDir(null)
                    : context.getFilesDir()).getPath() + File.separator+"webviewCache"
                    ;
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * 创建文件夹
     *
     * @param filePath 文件夹路径
     * @return 对应的文件对象
     */
    public static File createFile(String filePath) {
        Timber.d("createFile()filePath=%s", filePath);
        File dir = new File(filePath);
        // mkdirs creates the whole chain of missing parents. The File is returned whether or not
        // creation succeeded, so a failure only shows up later, when something is written into it.
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                // 创建文件夹成功:filePath
                Timber.d("create the dir!");
            } else {
                Timber.d("Cannot create the dir!");
                // 创建文件夹失败:filePath
            }
        }
        return dir;
    }


    /**
     * 将assets目录中的zip文件解压到目标目录
     *
     * @param context Context
     * @param assets  assets中的zip文件名
     * @param tarDir  解压目标目录
     */
    public static void unZipAssetsFolder(Context context, String assets, String tarDir) throws Exception {
        Timber.i("unZipAssetsFolder");
        // try-with-resources closes the asset stream on success and on exception. Any IOException,
        // including one from newEntryFile, stops the whole extraction and leaves the entries
        // already written in place.
        try (ZipInputStream inZip = new ZipInputStream(context.getAssets().open(assets))) {
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    // A directory entry such as "img/" has its trailing slash cut above, becoming
                    // "img", before the folder is created under tarDir.
                    File folder = newEntryFile(tarDir, szName);
                    folder.mkdirs();
                } else {
                    Timber.e(tarDir + File.separator + szName);
                    File file = newEntryFile(tarDir, szName);
                    if (!file.exists()) {
                        Timber.e("Create the file:" + tarDir + File.separator + szName);
                        // Parent folders are made here because a file entry can come before its
                        // directory entry, or have no directory entry at all.
                        file.getParentFile().mkdirs();
                        if (file.createNewFile()) {
                            Timber.e("Create the file succ");
                        }

                    }
                    // 获取文件的输出流
                    try (FileOutputStream out = new FileOutputStream(file)) {

                        // FileOutputStream truncates an existing file. Each read from inZip
                        // returns only the current entry's bytes and gives -1 at that entry's end.
                        int len;
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    }
                }
            }
        }
    }

    /**
     * 解压指定的zip文件
     *
     * @param zipPath   zip文件路径
     * @param targetDir 解压目标目录
     */
    public static void unZipFolder(String zipPath, String targetDir, UnZipCallback callback) throws Exception {
        Timber.i("unZipFolder");
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(new File(zipPath)))) {
            ZipEntry zipEntry;
            long currentSize = 0;
            String szName = "";
            // This is the uncompressed total of all entries and serves as the progress
            // denominator. It is 0 when the file cannot be opened as a ZipFile.
            long zipTrueSize = getZipTrueSize(zipPath);
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = newEntryFile(targetDir, szName);
                    folder.mkdirs();
                } else {
                    Timber.e(targetDir + File.separator + szName);
                    File file = newEntryFile(targetDir, szName);
                    if (!file.exists()) {
                        Timber.e("Create the file: = %s,", targetDir + File.separator + szName);
                        file.getParentFile().mkdirs();
                        if (file.createNewFile()) {
                            Timber.e("Create the fil");
                        }
                    }
                    // 获取文件的输出流
                    try (FileOutputStream out = new FileOutputStream(file)) {

                        int len;
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = zipInputStream.read(buffer)) != -1) {

                            currentSize += len;
                            // currentSize counts bytes written across all entries. For example,
                            // 512 bytes of a 2048-byte total gives 25. A zero total skips both the
                            // division and the callback.
                            if (zipTrueSize != 0) {
                                int progress = (int) (currentSize * 100 / zipTrueSize);
                                if (callback != null) {
                                    callback.onProgress(progress);
                                }
                            }

                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    }
                }
            }

        }
    }

    /**
     * Joins baseDir and entryName, then compares canonical paths: the result must be baseDir
     * itself or lie under it. With base /data/c, the entry "../x" resolves to /data/x and throws
     * IOException. Appending the separator to the base also rejects a sibling such as
     * /data/cache2.
     */
    private static File newEntryFile(String baseDir, String entryName) throws IOException {
        File file = new File(baseDir + File.separator + entryName);
        String basePath = new File(baseDir).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * Adds up getSize for every entry listed in the archive. An IOException is swallowed, so an
     * unreadable file reports 0.
     */
    public static long getZipTrueSize(String path) {
        long size = 0;
        try (ZipFile f = new ZipFile(path)) {
            // 返回Zip文件中的所有条目
            Enumeration e = f.entries();
            while (e.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) e.nextElement();
                // 获取压缩前的大小
                size += ze.getSize();
            }
        } catch (IOException e) {
        }
        return size;
    }

    /**
     * Deletes depth-first, because File.delete removes only empty directories. Returns false at
     * the first child that cannot be removed. A path that does not exist also gives false from
     * delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

}
