/*
 * RecyclerView that forwards its scroll position changes to one optional listener set through
 * setScrollListen.
 */
package com.torlerio.ocr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollRecyclerView extends RecyclerView {

    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base view runs first, then the listener gets the same new and old offsets. With no
        // listener set, nothing else happens.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListen != null) {
            scrollListen.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is held. Setting another replaces it, and null turns forwarding off.
     */
    private RecyclerViewScrollListen scrollListen;

    public void setScrollListen(RecyclerViewScrollListen scrollListen) {
        this.scrollListen = scrollListen;
    }

    /**
     * 监听RecyclerView滚动事件
     */
    public interface RecyclerViewScrollListen {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
