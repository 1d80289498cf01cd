/*
 * Mutable record for one image upload: its original and compressed file paths, an id, and a state
 * taken from the STATE constants.
 */
package com.torlerio.ocr;

public class OcrUploadTask {

    /**
     * 文件名
     */
    public String fileName;
    public String path;
    public String compressPath;
    /**
     * 任务id
     */
    public long taskId;
    /**
     * Holds one of the STATE values. The uploader moves it from WAITE to UPLOADING, then to
     * COMPLETE or FAIL.
     */
    public int state;

    public long remainingBytes;
    public int percentValue;

    public OcrUploadTask(long taskId, String path, String compressPath) {
        this.taskId = taskId;
        this.path = path;
        this.compressPath = compressPath;

    }

    public static class STATE {

        /**
         * 等待上传
         */
        public static final int WAITE = 1;
        /**
         * 上传中
         */
        public static final int UPLOADING = 2;
        /**
         * 已暂停的上传任务
         */
        public static final int PAUSE = 3;
        /**
         * 上传失败
         */
        public static final int FAIL = 4;

        /**
         * 已上传完成
         */
        public static final int COMPLETE = 5;

        /**
         * Private so the constant holder is never instantiated.
         */
        private STATE() {
        }
    }
}
