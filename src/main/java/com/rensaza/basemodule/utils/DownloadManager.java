/*
 * Downloads files to disk and uploads a file as multipart form data over a private OkHttpClient,
 * reporting progress as whole percentages from 0 to 100. The async download enqueues a call; a
 * successful response goes through save(), which picks the file name, creates the folder, streams
 * the body to disk and reports progress. downloadExecute runs the same save() synchronously
 * without a listener. uploadFile wraps the file in ProgressFileBody, whose writeTo reports
 * progress while OkHttp sends the request.
 */
package com.rensaza.basemodule.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import timber.log.Timber;

/**
 * 文件下载与上传。回调都在工作线程，调用方自行切回主线程。
 * 使用单独的 OkHttpClient：公共客户端带 BODY 级别日志，会把整个文件读进内存，进度也就失去意义。
 */
public class DownloadManager {

    /**
     * Shared by every call, so connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 下载到 dir，文件名取 url 的最后一段
     */
    public static void download(String url, String dir, OnDownloadListener listener) {
        // A null fileName makes save() take the name from the URL.
        download(url, dir, null, listener);
    }

    public static void download(String url, String dir, String fileName, OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure or a cancelled call is reported with code -1 and the exception
                // message.
                listener.onFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status reports the code and the status message; nothing is
                        // written to disk.
                        listener.onFail(response.code(), response.message());
                        return;
                    }
                    // onSuccess is called only after the file is fully written and its streams are
                    // closed.
                    File file = save(response, dir, fileName, listener);
                    listener.onSuccess(response.code(), file);
                } catch (IOException e) {
                    Timber.e(e, "download %s", url);
                    // A read or write error inside save() ends here; the partly written file stays
                    // on disk.
                    listener.onFail(-1, e.getMessage());
                } finally {
                    // Closing releases the connection on every path, including the early return
                    // for a failed status.
                    response.close();
                }
            }
        });
    }

    /**
     * 同步下载，须在工作线程调用
     */
    public static File downloadExecute(String url, String dir, String fileName) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response whether save() returns or throws.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // Non-2xx responses become an IOException carrying the code and message, so
                // callers have one failure path.
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return save(response, dir, fileName, null);
        }
    }

    private static File save(Response response, String dir, String fileName, OnDownloadListener listener) throws IOException {
        if (TextUtils.isEmpty(fileName)) {
            // The name is the last segment of the final request's URL path; for example, a path
            // /a/b/app.apk saves as app.apk.
            List<String> segments = response.request().url().pathSegments();
            fileName = segments.get(segments.size() - 1);
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is not checked; if it fails, the FileOutputStream below throws a
            // FileNotFoundException, which is an IOException.
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        // contentLength is -1 when the server sends no length, and then no progress is reported.
        long total = response.body().contentLength();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long sum = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                if (listener != null && total > 0) {
                    // Percent of bytes received: 3,000 of 12,000 bytes gives 25. sum * 100 is
                    // computed as a long, so large files do not overflow.
                    int progress = (int) (sum * 100 / total);
                    // Reported only when the whole percent changes, not on every 8 KB read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
            }
        }
        return file;
    }

    /**
     * multipart 上传：文件放在字段 name 下，另带表单字段 params 与请求头 headers（都可为 null）
     */
    public static void uploadFile(String url, String name, Map<String, String> params, Map<String, String> headers, File file, UploadCallBack callBack) {
        // FORM sets the multipart/form-data type used for file upload forms.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // The file part follows the text fields, with file.getName() as its filename.
        body.addFormDataPart(name, file.getName(), new ProgressFileBody(file, callBack));
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces any earlier value for the same name, so each key sends one
                // value.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(builder.post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read in full before the status is checked, so an error page
                    // reaches onFail as msg.
                    String result = response.body().string();
                    if (response.isSuccessful()) {
                        callBack.onSuccess(response.code(), result);
                    } else {
                        callBack.onFail(response.code(), result);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 文件请求体，写出时回调上传进度
     */
    private static class ProgressFileBody extends RequestBody {
        private final File file;
        private final UploadCallBack callBack;

        ProgressFileBody(File file, UploadCallBack callBack) {
            this.file = file;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            // The MIME type is guessed from the file name's extension; unknown extensions fall
            // back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            // A known length lets the enclosing multipart body report its total length.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sum = 0;
            int lastProgress = -1;
            try (Source source = Okio.source(file)) {
                long read;
                // Reads up to 8 KB into the sink's buffer and flushes it at once, so progress
                // follows bytes handed on rather than bytes held in the buffer.
                while ((read = source.read(sink.getBuffer(), 8192)) != -1) {
                    sink.flush();
                    sum += read;
                    // An empty file reports 100 at once, avoiding a division by zero.
                    int progress = total > 0 ? (int) (sum * 100 / total) : 100;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        callBack.onProgress(progress);
                    }
                }
            }
        }
    }

    public interface OnDownloadListener {
        /**
         * @param code HTTP 状态码
         */
        void onSuccess(int code, File file);

        /**
         * @param progress 0-100
         */
        void onProgress(int progress);

        /**
         * @param code HTTP 状态码，网络或写文件失败时为 -1
         */
        void onFail(int code, String msg);
    }

    public interface UploadCallBack {
        /**
         * @param body 服务器返回的内容
         */
        void onSuccess(int code, String body);

        void onProgress(int progress);

        void onFail(int code, String msg);
    }
}
