package com.rensaza.basemodule.event;

/**
 * Asks the main page to open a file by its URL.
 */
public class OpenFileEvent {
    private String fileUrl;

    public OpenFileEvent(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
