package com.umeng.socialize.media;

/**
 * Stand-in for Umeng Share's UMusic: a music url, with the page a tap on it opens.
 */
public class UMusic extends BaseMediaObject {
    private String targetUrl;

    public UMusic(String url) {
        super(url);
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
