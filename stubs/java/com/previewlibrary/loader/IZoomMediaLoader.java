// Stand-in for ZoomPreviewPicture's IZoomMediaLoader: the image loader the app gives the preview screen.
package com.previewlibrary.loader;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {

    /** Loads path for a page of the fragment and hands the picture to simpleTarget. */
    void displayImage(@NonNull Fragment fragment, @NonNull String path, MySimpleTarget<Bitmap> simpleTarget);

    void onStop(@NonNull Fragment fragment);

    void clearMemory(@NonNull Context c);
}
