package com.umeng.socialize.media;

/**
 * Stand-in for Umeng Share's UMWeb: a web page link.
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
