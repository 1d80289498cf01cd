/*
 * Shows one OCR row per list item. convert joins the texts of that row's OcrContent entries into
 * one styled block.
 */
package com.torlerio.ocr.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.basemodule.utils.CollectionUtils;
import com.torlerio.ocr.R;
import com.torlerio.ocr.bean.OcrContent;
import com.torlerio.ocr.view.MyStyleSpan;

import java.util.List;

public class OcrExcelAdapter extends BaseQuickAdapter<List<OcrContent>, BaseViewHolder> {
    public OcrExcelAdapter(int layoutResId, @Nullable List<List<OcrContent>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<OcrContent> item) {
        SpannableStringBuilder ssb =  new SpannableStringBuilder();
        // A null or empty row still sets an empty builder, clearing text left by a recycled view.
        if(!CollectionUtils.isEmpty(item)) {
            for(OcrContent content : item) {
                // Each text is bold, with a fixed empty second argument to MyStyleSpan, and ends
                // with a newline, so entries "A" and "B" give "A\nB\n".
                ssb.append(content.getText(), new MyStyleSpan(Typeface.BOLD,""), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append("\n");
            }
        }
        TextView textView = helper.getView(R.id.text);
        textView.setText(ssb);
    }
}
