/*
 * Places items in a three-column grid by changing each tagged item view's own margins rather than
 * filling outRect.
 */
package com.torlerio.ocr.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.basemodule.utils.DeviceUtils;

public class OcrGridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;

    public OcrGridSpaceItemDecoration(Context context) {
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views without a tag keep their margins; TaskGridAdapter tags every item view it binds.
        if(view.getTag() == null) {
            return;
        }
        // The column is the adapter position mod 3. Position 7 gives 1, the middle column. Outer
        // edges get 15dp and the gap between columns is 5dp plus 5dp, 10dp.
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = (int) DeviceUtils.dpToPixel(mContext, 15);
            layoutParams.rightMargin = (int) DeviceUtils.dpToPixel(mContext, 5);
            layoutParams.topMargin = (int) DeviceUtils.dpToPixel(mContext, 15);
            view.setLayoutParams(layoutParams);
        }else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = (int) DeviceUtils.dpToPixel(mContext, 5);
            layoutParams.rightMargin = (int) DeviceUtils.dpToPixel(mContext, 5);
            layoutParams.topMargin = (int) DeviceUtils.dpToPixel(mContext, 15);
            view.setLayoutParams(layoutParams);
        }else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = (int) DeviceUtils.dpToPixel(mContext, 5);
            layoutParams.rightMargin = (int) DeviceUtils.dpToPixel(mContext, 15);
            layoutParams.topMargin = (int) DeviceUtils.dpToPixel(mContext, 15);
            view.setLayoutParams(layoutParams);
        }
    }
}
