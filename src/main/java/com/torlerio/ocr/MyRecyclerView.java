/*
 * RecyclerView that stops claiming sideways drags from its children. It remembers where a touch
 * went down. On each later move that has gone further sideways than the system touch slop, it
 * declines to intercept while the flag allows it.
 */
package com.torlerio.ocr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    private final int mTouchSlop;
    private boolean needInterceptHorizontallyTouch = true;
    private int mDownX;

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration conf = ViewConfiguration.get(context);
        // Touch slop is read once here. The shorter constructors chain into this one with
        // defStyleAttr 0.
        mTouchSlop = conf.getScaledTouchSlop();
    }

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = (int) (e.getX() + 0.5f);
        }
        if (e.getAction() != MotionEvent.ACTION_MOVE) {
            return super.onInterceptTouchEvent(e);
        }
        // X is rounded before comparing. For example, with a slop of 24, a down at 100.4 becomes
        // 100; a move at 130 gives 30, so it counts as horizontal.
        boolean moveX = Math.abs((int) (e.getX() + 0.5f) - mDownX) > mTouchSlop;
        if (needInterceptHorizontallyTouch && moveX) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    public void needInterceptHorizontallyTouch(boolean needInterceptHorizontallyTouch) {
        this.needInterceptHorizontallyTouch = needInterceptHorizontallyTouch;
    }
}
