package com.umeng.socialize.media;

import java.io.File;

/**
 * Stand-in for Umeng Share's UMVideo: a video url or a local video file.
 */
public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }

    public UMVideo(File file) {
        super(file.getAbsolutePath());
    }
}
