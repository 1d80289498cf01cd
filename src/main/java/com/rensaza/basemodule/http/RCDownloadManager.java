/*
 * Downloads a URL to a file on a background thread and reports progress through a Callback on the
 * main thread. Each active URL has one CallbackWrapper in mDownloadCallback. A second request for
 * the same URL only swaps that wrapper's target callback, and the entry is removed once the
 * download ends, whether it succeeds or not. The wrapper holds the caller's callback weakly and
 * posts every event to the main looper.
 */
package com.rensaza.basemodule.http;

import android.os.Handler;
import android.os.Looper;

import com.rensaza.basemodule.utils.IOUtils;
import com.rensaza.basemodule.utils.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class RCDownloadManager {
    private static RCDownloadManager mInstance = new RCDownloadManager();
    /**
     * Main-looper handler: wrapper callbacks and the map removal are posted through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by URL; an entry is present only while that URL's download runs.
     */
    private Map<String, CallbackWrapper> mDownloadCallback = new HashMap<>();

    public static RCDownloadManager getInstance() {
        return mInstance;
    }

    public void downloadFile(String url, String path) {
        // Passes a wrapper holding null; it is wrapped again below, and since its target is null,
        // every event it receives is dropped.
        this.downloadFile(url, path, new CallbackWrapper(null));
    }

    public void downloadFile(String url, String path, Callback outCb) {
        // 同一地址正在下载时只替换回调
        if (mDownloadCallback.containsKey(url)) {
            mDownloadCallback.get(url).setBase(outCb);
            return;
        }

        CallbackWrapper cb = new CallbackWrapper(outCb);
        mDownloadCallback.put(url, cb);
        // Called directly on outCb, on the caller's thread, before the task is queued.
        outCb.onStart();
        ThreadUtil.async(() -> {
            InputStream is = null;
            File outFile = new File(path);
            // Opening the stream creates or truncates the file at path before the request is sent.
            try (FileOutputStream fos = new FileOutputStream(outFile)) {
                Call<ResponseBody> call = HttpClient.create(IApi.class).downloadFile(url);
                Response<ResponseBody> response = call.execute();
                ResponseBody body = response.body();
                if (body != null) {
                    is = body.byteStream();
                }
                // Reads 16 KB at a time and reports after each chunk; percent = total * 100 /
                // contentLength, e.g. 8192 of 32768 bytes gives 25.
                long total = 0;
                byte[] b = new byte[16 * 1024];
                int len;
                // With no body, is stays null and read throws the NullPointerException handled
                // below.
                while ((len = is.read(b)) > 0) {
                    total += len;
                    fos.write(b, 0, len);
                    cb.onProgress(total, body.contentLength(), (int) ((total * 100) / body.contentLength()));
                }
                cb.onSuccess();
            } catch (IOException e) {
                cb.onFail();
            } catch (NullPointerException e) {
                // No body (an error status such as 404): a failure, and the empty file goes.
                cb.onFail();
                outFile.delete();
            } finally {
                // Runs after success, failure or the null case: the URL can be downloaded again,
                // then onFinish, and then the response stream is closed.
                mHandler.post(() -> mDownloadCallback.remove(url));
                cb.onFinish();
                IOUtils.close(is);
            }
        });
    }

    /**
     * The weak reference lets the caller's callback be collected mid-download; events then go
     * nowhere.
     */
    private class CallbackWrapper implements Callback {
        private WeakReference<Callback> base;

        private CallbackWrapper(Callback cb) {
            base = new WeakReference<>(cb);
        }

        private void setBase(Callback cb) {
            // Null clears the target, so later events are dropped.
            base = null;
            if (cb != null) {
                base = new WeakReference<>(cb);
            }
        }

        @Override
        public void onStart() {
            mHandler.post(()-> {
                // Checked when the post runs on the main thread, since the target may be swapped
                // or collected between post and run.
                if( base != null && base.get() != null ) {
                    base.get().onStart();
                }
            });

        }

        @Override
        public void onProgress(long position, long total, int percent) {
            mHandler.post(()-> {
                if( base != null && base.get() != null ) {
                    base.get().onProgress(position, total, percent);
                }
            });
        }

        @Override
        public void onFail() {
            mHandler.post(()-> {
                if( base != null && base.get() != null ) {
                    base.get().onFail();
                }
            });
        }

        @Override
        public void onSuccess() {
            mHandler.post(()-> {
                 if( base != null && base.get() != null ) {
                    base.get().onSuccess();
                }
            });
        }

        @Override
        public void onFinish() {
            mHandler.post(()-> {
                if( base != null && base.get() != null ) {
                    base.get().onFinish();
                }
            });
        }
    }

    public interface Callback {
        void onStart();

        void onProgress(long position, long total, int percent);

        void onFail();

        void onSuccess();

        void onFinish();
    }
}
