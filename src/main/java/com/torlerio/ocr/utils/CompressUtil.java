/*
 * Compresses a batch of LocalMedia images to JPEG files in the app's external Pictures directory
 * and reports progress on the main thread. Builder gathers the context, listener and image list,
 * and its compress builds a new instance and queues one task per image on AsyncTask's serial
 * executor. Each task picks a source path and runs compressImage, which downsamples with
 * calculateInSampleSize and lowers JPEG quality until the output is under 1 MiB; it then records
 * the output path on the same LocalMedia. Tasks post start, success and error messages to a
 * main-looper Handler whose callback is this object, and handleMessage forwards them to the
 * listener.
 */
package com.torlerio.ocr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.torlerio.ocr.listener.OnImagCompressListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 图片压缩，结果写入应用图片目录并回调到主线程
 */
public class CompressUtil implements Handler.Callback {

    /**
     * Values for Message.what; handleMessage maps each to one listener call.
     */
    private static final int MSG_COMPRESS_SUCCESS = 0;
    private static final int MSG_COMPRESS_START = 1;
    private static final int MSG_COMPRESS_ERROR = 2;


    // 最大为1M
    private final int maxImageSize = 1048576;
    private final Context context;
    /**
     * Counts tasks that have started and is never reset, so each instance serves one batch;
     * Builder.compress builds a fresh one on every call. Only serial executor tasks touch it and
     * compressFailed, one task at a time.
     */
    private int compressSize = 0;
    /**
     * Set once any image fails, so the batch is not reported as a success.
     */
    private boolean compressFailed = false;
    private OnImagCompressListener mCompressListener;
    private ArrayList<LocalMedia> needCompressFilePath;
    ArrayList<LocalMedia> compressedFilePath;
    private Handler mHandler;


    private CompressUtil(Builder builder) {
        this.needCompressFilePath = builder.needCompressFilePath;
        this.compressedFilePath = builder.compressedFilePath;
        this.context = builder.context;
        this.mCompressListener = builder.mCompressListener;
        // With this object as callback on the main looper, messages sent from executor threads
        // reach the listener on the main thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * 压缩图片
     */
    public void compress() {
        // An empty list queues no task, so the listener gets no callback at all.
        for (int i = 0; i < needCompressFilePath.size(); i++) {
            LocalMedia needMedia = needCompressFilePath.get(i);
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                // Because tasks are serial, compressSize equals the list size only inside the last
                // task. Success is posted only if that last image succeeds and no earlier one
                // failed; each IOException posts onError.
                compressSize++;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_COMPRESS_START));
                try {
                    // Prefers getRealPath when it is set, falling back to getPath.
                    String realPath = !TextUtils.isEmpty(needMedia.getPath()) ? needMedia.getPath() : "";
                    if (!TextUtils.isEmpty(needMedia.getRealPath())) {
                        realPath = needMedia.getRealPath();
                    }
                    // A new timestamped target is computed per image; if no external files dir is
                    // available it is null and compressImage throws, which routes to onError.
                    File outfile = compressImage(realPath, getImageCachePath(context));

                    String compressPath = outfile.getAbsolutePath();
                    // Builder copied only references, so this marks the caller's own LocalMedia
                    // objects, and onSuccess later hands back the same list with compress paths
                    // set.
                    needMedia.setCompressed(true);
                    needMedia.setCompressPath(compressPath);

                    if (compressSize == needCompressFilePath.size() && !compressFailed) {
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_COMPRESS_SUCCESS));
                    }

                } catch (IOException e) {
                    compressFailed = true;
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_COMPRESS_ERROR, e));
                }
            });

        }

    }

    /**
     * 压缩图片（质量压缩和尺寸压缩）
     *
     * @param srcPath     源图片路径
     * @param targetPath  目标图片路径
     * @return 压缩后图片
     */

    private File compressImage(String srcPath, String targetPath) throws IOException {
        if (targetPath == null) {
            throw new IOException("image cache dir unavailable");
        }
        File outFile = new File(targetPath);
        if (outFile.exists()) {
            try {
                if (outFile.delete()) {
                    Log.i("file", "delete");
                }
            } catch (Exception e) {
                Log.i("file", "Exception e");
            }
        }


        File outDir = outFile.getParentFile();
        if (!outDir.exists()){
            if(outDir.mkdirs()){
                Log.i("file","mkdirs");
            }
        }
        if(outFile.createNewFile()){
            Log.i("file","newFile");
        }


        try (FileOutputStream out = new FileOutputStream(outFile)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only width and height, so the sample size is fixed before any
            // pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            options.inSampleSize = calculateInSampleSize(options);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = null;

            // Quality drops by 5 before each encode, so tries go 65, 60 … 5, at most 13. The loop
            // stops once the JPEG is under 1 MiB. If decoding fails, an IOException is thrown.
            int quality = 70;
            bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + srcPath);
            }
            // Starting size at the limit forces at least one encode.
            int size = maxImageSize;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (size >= maxImageSize && quality > 5) {
                try {
                    // Clearing the buffer makes each pass measure only its own encode.
                    baos.flush();
                    baos.reset();
                } catch (IOException e) {
                    Timber.i("");
                }

                quality -= 5;
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
                size = baos.toByteArray().length;
                Timber.d("Quality: "+quality);
                Timber.d("Size: "+size);
            }
            // The last encode is written even if it is still over the limit at quality 5.
            out.write(baos.toByteArray());

        }
        return new File(targetPath);
    }


    /**
     * Doubles the sample size while both scaled sides stay at least 2000 pixels. Example:
     * 4000x3000 goes from 1 to 2, then 1500 < 2000 stops it, giving 2 and a 2000x1500 decode;
     * 5000x1000 stays 1 because the short side is already under 2000.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > 2000 || width > 2000) {
            while ((height / inSampleSize) >= 2000
                    && (width / inSampleSize) >= 2000) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run, so without a listener the
        // messages reach no callback.
        if (mCompressListener == null) {
            return false;
        }

        switch (msg.what) {


            case MSG_COMPRESS_START:
                // Every task posts a start message, so onStart fires once per image, not once per
                // batch.
                mCompressListener.onStart();
                break;

            case MSG_COMPRESS_SUCCESS:
                mCompressListener.onSuccess(needCompressFilePath);
                break;

            case MSG_COMPRESS_ERROR:
                mCompressListener.onError((Throwable) msg.obj);
                break;

            default:
                Timber.i("handleMessage def");
                return false;


        }

        return true;
    }

    /**
     * 获取缓存路径
     *
     * @param context context
     */
    private String getImageCachePath(Context context) {
        File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if (null != cacheDir) {
            // mkdirs returns false when the directory already exists, so that case counts as
            // failure only if the path still is not a directory.
            if (!cacheDir.mkdirs() && (!cacheDir.exists() || !cacheDir.isDirectory())) {
                return null;
            }
            // The file name is the current millisecond clock value plus .jpg.
            return cacheDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        }


        return null;

    }

    public static class Builder {

        private Context context;
        private OnImagCompressListener mCompressListener;
        private ArrayList<LocalMedia> needCompressFilePath;
        private ArrayList<LocalMedia> compressedFilePath;

        Builder(Context context) {
            this.context = context;
            this.needCompressFilePath = new ArrayList<>();
            this.compressedFilePath = new ArrayList<>();

        }

        /**
         * Replaces any earlier list and copies the references, so later changes to the caller's
         * list do not affect the batch.
         */
        public Builder loadImg(List<LocalMedia> paths) {
            this.needCompressFilePath.clear();
            this.needCompressFilePath.addAll(paths);
            return this;

        }


        public Builder setCompressListen(OnImagCompressListener mCompressListener) {
            this.mCompressListener = mCompressListener;
            return this;
        }


        /**
         * build is private, so the only way to start compression is Builder.compress.
         */
        private CompressUtil build() {

            return new CompressUtil(this);

        }


        public void compress() {
            build().compress();
        }
    }


}
