/*
 * Drag-reorderable thumbnail list of PreviewBean items. Each row loads the bean's file into
 * choose_img, shows the img_choose_bf marker only for chosen beans, and routes close_img clicks to
 * the adapter's child-click listener.
 */
package com.torlerio.ocr.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlerio.ocr.R;
import com.torlerio.ocr.bean.PreviewBean;

import java.util.List;

public class ImageDragAdapter extends BaseItemDraggableAdapter<PreviewBean, BaseViewHolder> {


    public ImageDragAdapter(int layoutResId, @Nullable List<PreviewBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreviewBean item) {
        // Both branches set visibility because a recycled holder otherwise keeps the marker state
        // of the item it showed before.
        if(item.getChoose()) {
            helper.getView(R.id.img_choose_bf).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.img_choose_bf).setVisibility(View.GONE);
        }
        ImageView img = helper.getView(R.id.choose_img);
        helper.addOnClickListener(R.id.close_img);
        Glide.with(mContext).load(item.getFile()).into(img);
    }
}
