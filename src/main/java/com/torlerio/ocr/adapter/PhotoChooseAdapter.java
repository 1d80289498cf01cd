/*
 * Loads each string item, passed to Glide as a path or URL, into the row's SmoothImageView.
 */
package com.torlerio.ocr.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlerio.ocr.R;
import com.previewlibrary.wight.SmoothImageView;

import java.util.List;

public class PhotoChooseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PhotoChooseAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The view is a SmoothImageView, so it needs a layout whose image id is that type.
        SmoothImageView imageView = helper.getView(R.id.image);
        try {
                Glide.with(mContext).load(item).into(imageView);
        } catch (Exception ex) {
            // 加载失败时忽略
        }
    }
}
