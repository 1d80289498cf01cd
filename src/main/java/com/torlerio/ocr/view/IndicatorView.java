/*
 * Builds a centred horizontal row of text tabs for choosing the recognition type and keeps at most
 * one of them highlighted. addItem appends a tab whose click first highlights it and then tells
 * the listener. select only changes the highlight, so the host can set the start position without
 * a callback. updateItem paints a single child from mSelectPosition, and both paths use it.
 */
package com.torlerio.ocr.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * 识别类型选择条：横排的文字标签，选中项为白色粗体，其余为灰色。
 */
public class IndicatorView extends LinearLayout {

    private IndicatorListener mIndicatorListener;
    /**
     * -1 means no item is selected until select is called or an item is tapped.
     */
    private int mSelectPosition = -1;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Items keep the order they are added in; a tap on one selects it and tells the listener.
     */
    public void addItem(String text) {
        // The child count before adding equals the new item's index, so tabs are numbered in the
        // order they are added.
        final int position = getChildCount();
        TextView item = new TextView(getContext());
        // 12 dp in pixels, for example at density 2.0 that is 24 px at the sides and 12 px top and
        // bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setText(text);
        item.setOnClickListener(v -> {
            select(position);
            if (mIndicatorListener != null) {
                mIndicatorListener.onPositionChanged(position);
            }
        });
        addView(item);
        // Paints only the new item; it comes out highlighted only if select was already called
        // with its index.
        updateItem(position);
    }

    /**
     * Marks item position as selected without calling the listener.
     */
    public void select(int position) {
        mSelectPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            updateItem(i);
        }
    }

    private void updateItem(int position) {
        // Assumes every child is a TextView, which holds while items are added only through
        // addItem.
        TextView item = (TextView) getChildAt(position);
        boolean selected = position == mSelectPosition;
        item.setTextColor(selected ? Color.WHITE : Color.GRAY);
        item.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setIndicatorListener(IndicatorListener indicatorListener) {
        mIndicatorListener = indicatorListener;
    }

    public interface IndicatorListener {
        void onPositionChanged(int selectPosition);
    }
}
