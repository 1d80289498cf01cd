/*
 * Adapts Glide to the preview library's IZoomMediaLoader so that zoomable previews load their
 * bitmaps through Glide. displayImage starts a load tied to the given fragment and relays Glide's
 * started, ready and failed callbacks to the library's MySimpleTarget. onStop and clearMemory pass
 * lifecycle and memory requests straight to Glide.
 */
package com.rensaza.g.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class ImageLoader implements IZoomMediaLoader {

    /**
     * Shared by every load from this instance: images are center-cropped to the target size and
     * queued at high priority.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .priority(Priority.HIGH);

    @Override
    public void displayImage(@NonNull Fragment fragment, @NonNull String path, final MySimpleTarget<Bitmap> simpleTarget) {

        // Glide.with(fragment) binds the request to the fragment's lifecycle, so Glide pauses or
        // clears it as the fragment stops or is destroyed.
        Glide.with(fragment)
                .asBitmap()
                .load(path)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        simpleTarget.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        simpleTarget.onLoadStarted();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // errorDrawable is null when no error image was configured, and it is
                        // forwarded as is.
                        simpleTarget.onLoadFailed(errorDrawable);
                    }
                });
    }

    @Override
    public void onStop(@NonNull Fragment fragment) {
        // Pauses the requests Glide tracks for this fragment.
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context c) {
        Glide.get(c).clearMemory();
    }
}
