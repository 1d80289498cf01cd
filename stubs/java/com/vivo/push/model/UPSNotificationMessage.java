package com.vivo.push.model;

/**
 * Stand-in for vivo push's UPSNotificationMessage: a notification message and its content.
 */
public class UPSNotificationMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
