/*
 * Binds each string in the list to the name text view of the row layout passed in, one convert
 * call per bound row.
 */
package com.torlerio.ocr.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlerio.ocr.R;

import java.util.List;

public class DownloadIAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DownloadIAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    // The whole item string is shown as is, with no formatting.
    helper.setText(R.id.name,item);
    }
}
