/*
 * Loads an image URL into an ImageView with Glide, center-cropped and optionally with rounded
 * corners, through one shared instance that is created lazily.
 */
package com.rensaza.basemodule.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class GlideHelper {

    private GlideHelper() {
    }

    public static GlideHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 居中裁剪并切圆角，radius 为 px；0 时不切圆角（RoundedCorners 只接受正数）
     */
    public void loadRoundImg(Context context, String url, int radius, ImageView imageView) {
        // CenterCrop runs before RoundedCorners so the corners are cut on the already cropped
        // bitmap. A radius of 0 or below takes the plain centerCrop path.
        if (radius > 0) {
            Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
        } else {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }

    /**
     * Holder is loaded only on the first getInstance call, which gives lazy creation that the
     * class loader synchronizes.
     */
    private static class Holder {
        private static final GlideHelper INSTANCE = new GlideHelper();
    }
}
