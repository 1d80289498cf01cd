package com.rensaza.basemodule.webkit;

/**
 * Posted on EventBus for each download and unzip step of an offline package: event is one of
 * event_down_start/_p/_end and event_zip_start/_p/_end, tag is the appId.
 */
public class EventPackage {
    private String event;
    private String tag;
    private int progress;

    public EventPackage(String event, String tag) {
        this.event = event;
        this.tag = tag;
    }

    public EventPackage(String event, String tag, int progress) {
        this.event = event;
        this.tag = tag;
        this.progress = progress;
    }

    public String getEvent() {
        return event;
    }

    public String getTag() {
        return tag;
    }

    public int getProgress() {
        return progress;
    }
}
