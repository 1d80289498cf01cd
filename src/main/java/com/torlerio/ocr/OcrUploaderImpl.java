/*
 * Singleton that uploads images to an OCR server one at a time as multipart POSTs and reports each
 * step as a sticky EventBus event. addTask or addTaskList fills the shared task list, and
 * checkTask starts the first waiting task through doTask. The OkHttp callback runs on a background
 * thread. It records the parsed result, then calls checkTask for the next task and checkComplete
 * to detect the end of the batch. getInstance must be called before anything else, because the
 * constructor reads the static context it stores.
 */
package com.torlerio.ocr;

import android.content.Context;

import com.google.gson.Gson;
import com.rensaza.basemodule.utils.CollectionUtils;
import com.torlerio.ocr.bean.OcrSingleEntity;
import com.torlerio.ocr.bean.OcrSingleResult;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class OcrUploaderImpl {

    /**
     * Application context stored by getInstance before the Holder class loads. The constructor
     * reads it to resolve the server address resource.
     */
    public static Context mContext;

    public static final String PORT = "44433";
    public static final String SCHEME = "http://";
    public String urlExportForm;
    public String urlExportDoc;
    public String urlExportText;
    /**
     * Current recognition endpoint. It defaults to text and is switched by addTaskList. It is read
     * each time a request is built, so a change affects every upload started afterwards.
     */
    private String mUrl;

    private Gson mGson = new Gson();
    // 网络回调线程与主线程同时读写这些列表
    private List<OcrUploadTask> mWaitTask = new CopyOnWriteArrayList<>();
    /**
     * Calls that have been enqueued, kept so that clearTask can cancel them.
     */
    private List<Call> mCallList = new CopyOnWriteArrayList<>();
    /**
     * Parsed data from each successful response, in completion order. It is serialized into the
     * all-complete event.
     */
    private List<OcrSingleEntity> mResultList = new CopyOnWriteArrayList<>();
    private String baseUrl;
    private String urlText;
    private String urlDoc;
    private String urlForm;

    private OcrUploaderImpl() {
        // The base URL is the scheme, the address string resource, a colon and port 44433.
        baseUrl = SCHEME + mContext.getResources().getString(R.string.orc_address) + ":" + PORT;
        urlText = baseUrl + "/ocr/text_recognition";
        urlDoc = baseUrl + "/ocr/v2/word/official_document";
        urlForm = baseUrl + "/ocr/v2/form";
        mUrl = urlText;

        urlExportText = baseUrl + "/ocr/text_recognition_export";
        urlExportDoc = baseUrl + "/ocr/v2/word/official_document_export";
        urlExportForm = baseUrl + "/ocr/v2/form_export";
    }

    /**
     * The holder class is initialized on the first getInstance call, after mContext has been set
     * in that same call. JVM class initialization makes the single creation thread-safe.
     */
    private static class Holder {

        private static OcrUploaderImpl transfManager = new OcrUploaderImpl();
    }

    /**
     * Every call overwrites mContext. The URLs are built only once, because the instance is
     * created only once.
     */
    public static OcrUploaderImpl getInstance(Context context) {
        mContext = context.getApplicationContext();
        return Holder.transfManager;
    }

    public void addTask(LocalMedia localMedia) {
        Timber.i("addTask()");

        // The id is the list size at the time of adding. For example, with two tasks already
        // queued, the new task gets id 2.
        OcrUploadTask task = new OcrUploadTask(mWaitTask.size(), localMedia.getPath(), localMedia.getCompressPath());
        task.state = OcrUploadTask.STATE.WAITE;
        mWaitTask.add(task);
        checkTask();
    }

    public void addTaskList(int type, List<LocalMedia> list) {
        Timber.i("addTaskList()_type=" + type + ",list=" + list.size());
        // Type 0 selects text, 1 selects document and 2 selects form. Any other value keeps the
        // previous endpoint. The switch happens before the busy check.
        if (type == 0) {
            mUrl = urlText;
        } else if (type == 1) {
            mUrl = urlDoc;
        } else if (type == 2) {
            mUrl = urlForm;
        }
        // While an upload is running, the whole new list is ignored.
        if (hasTaskDoing()) {
            return;
        }
        // Clearing both lists starts a fresh batch, so the all-complete JSON holds only this
        // batch's results.
        mWaitTask.clear();
        mResultList.clear();
        for (LocalMedia localMedia : list) {
            OcrUploadTask task = new OcrUploadTask(localMedia.getId(), localMedia.getPath(), localMedia.getCompressPath());
            task.state = OcrUploadTask.STATE.WAITE;
            task.taskId = localMedia.getId();
            mWaitTask.add(task);
        }
        checkTask();
    }

    public void doTask(OcrUploadTask item) {
        // This guard keeps at most one upload running. A second call returns without touching the
        // item's state.
        if (hasTaskDoing()) {
            return;
        }
        Timber.i("doTask()_item=" + item.compressPath);
        item.state = OcrUploadTask.STATE.UPLOADING;
        EventBus.getDefault().postSticky(new OrcUploadEvent(OrcUploadEvent.EVENT_UPLOADING_START, item));
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(s -> {
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
        // A new client is built per upload, with 30-second connect and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();
        RequestBody requestBody;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The compressed file is sent, not the original path, as form part "pic" with the
        // image/jpg type.
        File file = new File(item.compressPath);
        MediaType mediaType = MediaType.parse("image/jpg");
        RequestBody body = RequestBody.create(mediaType, file);
        builder.addFormDataPart("pic", file.getName(), body);
        requestBody = builder.build();

        // 构建请求
        Request request = new Request.Builder()
                .url(mUrl)// 地址
                .post(requestBody)// 添加请求体
                .build();
        Call call = okHttpClient.newCall(request);
        mCallList.add(call);
        call.enqueue(new Callback() {

            // Reached on network errors and on calls cancelled by clearTask. After a cancel, the
            // list is empty, so checkComplete posts nothing.
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.i("uploadImage()::onFailure()_e=" + e.getMessage());
                item.state = OcrUploadTask.STATE.FAIL;
                EventBus.getDefault().postSticky(new OrcUploadEvent(OrcUploadEvent.EVENT_UPLOAD_FAIL, item));
                // checkTask runs before checkComplete, so the next upload starts before the
                // end-of-batch check.
                checkTask();
                checkComplete(item);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 回调的方法执行在子线程。
                String body = response.body().string();
                Timber.i("uploadImage()::onResponse()_code=" + response.code() + ",msg=" + response.message() + ",body=" + body);
                try {
                    OcrSingleResult ocrSingleResult = mGson.fromJson(body, OcrSingleResult.class);
                    // Only code 200 counts as success. Null data still marks the task complete but
                    // adds no result.
                    if (ocrSingleResult.getCode() == 200) {
                        if (ocrSingleResult.getData() != null) {
                            mResultList.add(ocrSingleResult.getData());
                        }
                        item.state = OcrUploadTask.STATE.COMPLETE;
                        EventBus.getDefault().postSticky(new OrcUploadEvent(OrcUploadEvent.EVENT_UPLOAD_SUCCESS, item));
                    } else {
                        item.state = OcrUploadTask.STATE.FAIL;
                        EventBus.getDefault().postSticky(new OrcUploadEvent(OrcUploadEvent.EVENT_UPLOAD_FAIL, item));
                    }
                } catch (Exception e) {
                    item.state = OcrUploadTask.STATE.FAIL;
                    EventBus.getDefault().postSticky(new OrcUploadEvent(OrcUploadEvent.EVENT_UPLOAD_FAIL, item));
                } finally {
                    checkTask();
                    checkComplete(item);
                }
            }
        });

    }

    public void cancelTask(OcrUploadTask item) {
        mWaitTask.clear();
    }

    public void clearTask() {
        for (Call call : mCallList) {
            call.cancel();
        }
        mCallList.clear();
        mWaitTask.clear();
    }

    /**
     * Starts at most one upload. The first WAITE task enters doTask, and every later iteration
     * returns early because that task is now UPLOADING.
     */
    public void checkTask() {
        Timber.i("checkTask()");
        if (!hasTaskDoing() && !mWaitTask.isEmpty()) {
            for (OcrUploadTask task : mWaitTask) {
                if (task.state == OcrUploadTask.STATE.WAITE) {
                    doTask(task);
                }
            }
        }
    }

    private boolean hasTaskDoing() {
        boolean flag = false;
        for (OcrUploadTask task : mWaitTask) {
            if (task.state == OcrUploadTask.STATE.UPLOADING) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * The batch counts as finished when the finished task's id matches the last task in the list.
     * With ids 11, 12 and 13, finishing 13 posts the event even if 12 failed.
     */
    public void checkComplete(OcrUploadTask task) {
        if (CollectionUtils.isEmpty(mWaitTask)) {
            return;
        }
        if (task.taskId == mWaitTask.get(mWaitTask.size() - 1).taskId) {
            EventBus.getDefault().postSticky(new OrcUploadEvent(OrcUploadEvent.EVENT_UPLOAD_ALL_COMPLETE, task, mGson.toJson(mResultList)));
        }
    }

    /**
     * Returns true only when the list is non-empty and every task is COMPLETE.
     */
    private boolean hasTaskComplete() {
        boolean flag = false;
        for (OcrUploadTask task : mWaitTask) {
            if (task.state != OcrUploadTask.STATE.COMPLETE) {
                return false;
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Returns the live list itself, so callers see state changes as they happen.
     */
    public List<OcrUploadTask> getWaitTask() {
        return mWaitTask;
    }

    public int getTaskCount() {
        return mWaitTask.size();
    }

    /**
     * The int id is widened to compare with the long taskId. An unknown id reports WAITE, the same
     * as a waiting task.
     */
    public int getTaskState(int id) {
        for (OcrUploadTask task : mWaitTask) {
            if (task.taskId == id) {
                return task.state;
            }
        }
        return OcrUploadTask.STATE.WAITE;
    }
}
