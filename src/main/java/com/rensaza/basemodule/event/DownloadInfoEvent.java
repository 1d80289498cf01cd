/*
 * Pairs an event name string with a list of NDFileDownloadInfo, both set only by the constructor
 * and exposed through getters.
 */
package com.rensaza.basemodule.event;

import com.rensaza.basemodule.bean.NDFileDownloadInfo;

import java.util.List;

public class DownloadInfoEvent {
    private String mEvent;
    private List<NDFileDownloadInfo> mDownloadList;
    public static final String EVENT_DOWNLOAD_URL = "nd_get_file_download_url";

    public DownloadInfoEvent(String event, List<NDFileDownloadInfo> downloadList) {
        mEvent = event;
        mDownloadList = downloadList;
    }

    public String getEvent() {
        return mEvent;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it also changes this event's
     * contents.
     */
    public List<NDFileDownloadInfo> getDownloadList() {
        return mDownloadList;
    }
}
