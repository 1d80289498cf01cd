/*
 * Message posted on EventBus by the uploader. It pairs an event name constant with the affected
 * task and an optional text.
 */
package com.torlerio.ocr;

public class OrcUploadEvent {

    public static final String EVENT_UPLOAD_ADD_TASK = "upload_add_task";
    public static final String EVENT_UPLOAD_PERCENT = "upload_update_percent";
    public static final String EVENT_UPLOAD_FAIL = "upload_fail";
    public static final String EVENT_UPLOAD_SUCCESS = "upload_success";
    public static final String EVENT_UPLOAD_ALL_COMPLETE = "upload_all_complete";

    public static final String EVENT_UPLOAD_CANCEL = "upload_cancel";
    public static final String EVENT_UPLOAD_GO_LOOK = "upload_go_look";
    public static final String EVENT_UPLOADING_START = "uploading_start";

    public String mEvent;
    public OcrUploadTask mUploadTask;
    /**
     * Set only through the three-argument constructor. The all-complete event puts the JSON of the
     * collected results here.
     */
    public String mMsg;


    public OrcUploadEvent(String s, OcrUploadTask task) {
        mEvent = s;
        mUploadTask = task;
    }

    public OrcUploadEvent(String s, OcrUploadTask task, String msg) {
        this(s, task);
        mMsg = msg;
    }
}
