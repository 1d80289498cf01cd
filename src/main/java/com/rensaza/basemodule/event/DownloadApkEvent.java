/*
 * Carries a file path string, set at construction and replaceable afterward through setFilePath.
 */
package com.rensaza.basemodule.event;

public class DownloadApkEvent {
    private String mFilePath;

    public DownloadApkEvent(String filePath) {
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }
}
