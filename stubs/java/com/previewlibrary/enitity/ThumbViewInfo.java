// Stand-in for ZoomPreviewPicture's ThumbViewInfo: one picture of a preview, its URL and where its thumbnail sits
// on screen (kept; the stand-in's preview opens without the zoom-from-thumbnail animation).
package com.previewlibrary.enitity;

import android.graphics.Rect;

public class ThumbViewInfo {

    private final String url;
    private Rect bounds;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }
}
