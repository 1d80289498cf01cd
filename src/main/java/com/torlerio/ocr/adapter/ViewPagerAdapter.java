/*
 * Pages through images in a ViewPager. Each page is a prebuilt view from viewLists, and its
 * image_view is filled with the URL at the same index of imageUrls. Views are added when a page is
 * created and removed when it is dropped.
 */
package com.torlerio.ocr.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.torlerio.ocr.R;
import com.previewlibrary.wight.SmoothImageView;

import java.util.List;

/**
 * 图片浏览界面 ViewPager的适配器
 */

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> viewLists;
    /**
     * Read by index in parallel with viewLists; a missing index throws inside the try below, so
     * that page stays blank.
     */
    private List<String> imageUrls;

    public ViewPagerAdapter(List<View> viewLists, List<String> imageUrls) {
        this.viewLists = viewLists;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The page count comes from the views alone.
        return viewLists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each prebuilt view is added here and removed in destroyItem, so it only has this
        // container as parent while the page exists.
        container.addView(viewLists.get(position));
        SmoothImageView imageView = viewLists.get(position).findViewById(R.id.image_view);
        try {
                // The image is loaded again every time a page is created.
                Glide.with(container.getContext()).load(imageUrls.get(position)).into(imageView);
        } catch (Exception ex) {
            // 加载失败时忽略
        }
        // The view itself is the page key, which isViewFromObject compares by identity.
        return viewLists.get(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewLists.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
