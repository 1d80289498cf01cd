/*
 * Shows OCR results one row per list item, joining that row's OcrContent texts into one bold,
 * line-separated block.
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

public class OcrResultAdapter extends BaseQuickAdapter<List<OcrContent>, BaseViewHolder> {

    public OcrResultAdapter(int layoutResId, @Nullable List<List<OcrContent>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<OcrContent> item) {
        SpannableStringBuilder ssb =  new SpannableStringBuilder();
        // A null or empty row shows no text.
        if(CollectionUtils.isEmpty(item)) {
            ((TextView) helper.getView(R.id.text)).setText(ssb);
            return;
        }
        // Each text gets a MyStyleSpan built from bold and the entry's own type and ends with a
        // newline. Entries "A" and "B" give "A\nB\n".
        for(OcrContent content : item) {
            ssb.append(content.getText(), new MyStyleSpan(Typeface.BOLD,
                    content.getType()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("\n");
        }
        TextView textView = helper.getView(R.id.text);
        textView.setText(ssb);
    }
}
