package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Umeng Share's UMImage: an image from a local file or a url.
 */
public class UMImage extends BaseMediaObject {

    public UMImage(Context context, File file) {
        super(file.getAbsolutePath());
    }

    public UMImage(Context context, String url) {
        super(url);
    }
}
