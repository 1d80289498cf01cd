/*
 * Loads each PreviewBean's file into the ocr_img view of the row layout passed in.
 */
package com.torlerio.ocr.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlerio.ocr.R;
import com.torlerio.ocr.bean.PreviewBean;

import java.util.List;

public class ImagePrivewAdapter extends BaseQuickAdapter<PreviewBean, BaseViewHolder> {
    public ImagePrivewAdapter(int layoutResId, @Nullable List<PreviewBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreviewBean item) {
        // The bean's file is Glide's model, so whatever getFile returns decides how Glide loads
        // it.
        Glide.with(mContext).load(item.getFile()).into((ImageView) helper.getView(R.id.ocr_img));
    }
}
