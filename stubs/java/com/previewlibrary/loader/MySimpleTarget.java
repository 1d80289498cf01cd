// Stand-in for ZoomPreviewPicture's MySimpleTarget: where a loader delivers one picture of the preview.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public abstract class MySimpleTarget<T> {

    public abstract void onResourceReady(T resource);

    public abstract void onLoadStarted();

    public abstract void onLoadFailed(Drawable errorDrawable);
}
