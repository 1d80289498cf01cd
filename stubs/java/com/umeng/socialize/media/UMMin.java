package com.umeng.socialize.media;

/**
 * Stand-in for Umeng Share's UMMin: a WeChat mini program (user name and page path), with the web
 * page shown where mini programs are not supported.
 */
public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String webUrl) {
        super(webUrl);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
