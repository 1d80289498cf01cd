/*
 * Linear layout manager whose scrolling can be switched off for each axis at runtime.
 */
package com.torlerio.ocr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * setCanScroll() 控制列表在垂直、水平方向上能否滚动
 */
public class ScrollControlLinearLayoutManager extends LinearLayoutManager {

    private boolean canScrollV = true;
    private boolean canScrollH = true;

    public ScrollControlLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollControlLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollControlLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean canScrollVertically() {
        // The flags are ANDed with the base answer, so they can only forbid scrolling. For
        // example, a vertical list with setCanScroll(false, true) scrolls in neither direction.
        return canScrollV && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollH && super.canScrollHorizontally();
    }

    /**
     * Takes effect the next time RecyclerView asks whether it can scroll. Both flags start true.
     */
    public void setCanScroll(boolean scrollV, boolean scrollH) {
        canScrollV = scrollV;
        canScrollH = scrollH;
    }
}
