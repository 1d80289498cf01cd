/*
 * Grid of picked media for OCR upload. Each cell shows the item's image plus a label and icon for
 * the item's upload state, read from the OcrUploaderImpl singleton at bind time. A cell only
 * changes state when the adapter rebinds it.
 */
package com.torlerio.ocr.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlerio.ocr.OcrUploadTask;
import com.torlerio.ocr.OcrUploaderImpl;
import com.torlerio.ocr.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class TaskGridAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    /**
     * Set from the constructor and used for Glide, colour lookups and the uploader singleton.
     */
    Context mContext;

    public TaskGridAdapter(Context context, @Nullable List<LocalMedia> data) {
        // The item layout is fixed, unlike the other adapters, which take it as an argument.
        super(R.layout.orc_task_grid_item,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // The tag is what makes OcrGridSpaceItemDecoration apply its column margins to this cell.
        helper.itemView.setTag(item);
        ImageView iv  = helper.getView(R.id.image);
        TextView state  = helper.getView(R.id.state);
        ImageView imageView = helper.getView(R.id.iv_ocr_task_state);

        Glide.with(mContext).load(item.getPath()).into(iv);
        // The state icon is shown for every state but uploading.
        imageView.setVisibility(View.VISIBLE);
        // The long media id is narrowed to int as the task key. An id above Integer.MAX_VALUE
        // keeps only its low 32 bits.
        int stateNo= OcrUploaderImpl.getInstance(mContext).getTaskState((int)(item.getId()));
        // States 1 (waiting), 4 (failed) and 5 (succeeded) have their own text and icon; any other
        // (uploading) shows what OcrTaskMultipleFragment.refreshScanning shows.
        if(stateNo == OcrUploadTask.STATE.WAITE) {
            state.setText("等待识别");
            state.setTextColor(mContext.getResources().getColor(R.color.white));
            Glide.with(mContext).load(R.mipmap.icon_identify_status_wait).into(imageView);
        }else if (stateNo == OcrUploadTask.STATE.FAIL) {
            state.setText("识别失败");
            state.setTextColor(mContext.getResources().getColor(R.color.color_F95B5B));
            Glide.with(mContext).load(R.mipmap.icon_identify_status_error).into(imageView);
        }else if (stateNo == OcrUploadTask.STATE.COMPLETE) {
            state.setText("识别成功");
            state.setTextColor(mContext.getResources().getColor(R.color.white));
            Glide.with(mContext).load(R.mipmap.icon_identify_status_success).into(imageView);
        } else {
            state.setText("识别中...");
            state.setTextColor(mContext.getResources().getColor(R.color.white));
            imageView.setVisibility(View.GONE);
        }
    }
}
