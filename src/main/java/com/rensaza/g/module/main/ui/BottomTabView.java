/*
 * Lays out a row of tab items that share the bar's width equally and keeps one of them selected.
 * setTabItemViews installs the items, wires a click handler into each one, and selects the first.
 * A tap on another item moves the selection and then reports onTabItemSelect. A tap on the item
 * already selected only reports onSecondSelect. updatePosition changes what is shown without
 * calling either listener, so the host can sync the bar with its own pager. Each TabItemView swaps
 * between two preloaded icons and two text colours instead of reloading images.
 */
package com.rensaza.g.module.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.rensaza.g.databinding.ViewTabItemBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Bottom tab bar: the items share the width equally. Tapping another item selects it and reports
 * onTabItemSelect; tapping the selected item again reports onSecondSelect.
 */
public class BottomTabView extends LinearLayout {
    /**
     * Null until setTabItemViews runs, so updatePosition must not be called before it.
     */
    private List<TabItemView> tabItemViews;
    /**
     * Starts at 0 to match the selection that setTabItemViews applies.
     */
    private int currentPosition = 0;
    private OnTabItemSelectListener onTabItemSelectListener;
    private OnSecondSelectListener onSecondSelectListener;

    public BottomTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabItemSelectListener(OnTabItemSelectListener onTabItemSelectListener) {
        this.onTabItemSelectListener = onTabItemSelectListener;
    }

    public void setOnSecondSelectListener(OnSecondSelectListener onSecondSelectListener) {
        this.onSecondSelectListener = onSecondSelectListener;
    }

    /**
     * Replaces the items; the first one starts selected.
     */
    public void setTabItemViews(List<TabItemView> tabItemViews) {
        this.tabItemViews = tabItemViews;
        removeAllViews();
        // Each handler captures its own position, so the indices stay fixed to the order of the
        // list passed in.
        for (int i = 0; i < tabItemViews.size(); i++) {
            final int position = i;
            TabItemView tabItemView = tabItemViews.get(i);
            // Width 0 with weight 1 gives equal shares, for example four items in a 1080 px bar
            // get 270 px each.
            addView(tabItemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabItemView.setOnClickListener(v -> {
                // A repeated tap does not touch the selection; the host decides what it means,
                // such as scrolling to the top.
                if (position == currentPosition) {
                    if (onSecondSelectListener != null) {
                        onSecondSelectListener.onSecondSelect(position);
                    }
                } else {
                    // The selection is updated before the listener runs, so the listener already
                    // sees the new currentPosition.
                    updatePosition(position);
                    if (onTabItemSelectListener != null) {
                        onTabItemSelectListener.onTabItemSelect(position);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // Also resets currentPosition to 0 when the bar had a different selection before the items
        // were replaced.
        updatePosition(0);
    }

    /**
     * Shows the item at position as selected without reporting it.
     */
    public void updatePosition(int position) {
        // No bounds check: a position outside the list just leaves no item highlighted.
        currentPosition = position;
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setStatus(i == position);
        }
    }

    public interface OnTabItemSelectListener {
        void onTabItemSelect(int position);
    }

    public interface OnSecondSelectListener {
        void onSecondSelect(int position);
    }

    /**
     * One tab: icon over title. The selected state shows iconActive and selectedColor.
     */
    public static class TabItemView extends LinearLayout {
        private final ViewTabItemBinding binding;
        private final int color;
        private final int selectedColor;

        public TabItemView(Context context, String title, int color, int selectedColor, String icon, String iconActive) {
            super(context);
            this.color = color;
            this.selectedColor = selectedColor;
            binding = ViewTabItemBinding.inflate(LayoutInflater.from(context), this, true);
            binding.tvTitle.setText(title);
            Glide.with(context).load(icon).into(binding.ivIcon);
            Glide.with(context).load(iconActive).into(binding.ivChooseIcon);
            // New items start unselected, and setTabItemViews then selects the first.
            setStatus(false);
        }

        public void setStatus(boolean selected) {
            binding.tvTitle.setTextColor(selected ? selectedColor : color);
            binding.ivIcon.setVisibility(selected ? View.GONE : View.VISIBLE);
            binding.ivChooseIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
