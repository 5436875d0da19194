/*
 * Scrolls its own content vertically between two states, middle and top, by intercepting upward
 * drags from children and following the finger in onTouchEvent. On release, settle may switch the
 * state and starts a 500 ms Scroller animation, which computeScroll applies frame by frame.
 * scrollY is kept at 0 or above during a drag.
 */
package com.android.jietian.seaeasily.View.poi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

public class PoiViewGroup extends ViewGroup {
    // 2 = middle, 3 = top
    private int state;
    private Scroller scroller;
    private int interceptLastY;
    private int touchLastY;

    public PoiViewGroup(Context context) {
        super(context);
        init(context,null);
    }

    public PoiViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public PoiViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        scroller = new Scroller(getContext());
        state = 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Measured against the previous event's y, which is stored on every event,
                // including the down.
                int dy = (int)(event.getY() - interceptLastY);
                // In the middle state only upward drags are taken. In the top state canChildScroll
                // always returns false, so nothing is intercepted there.
                if (state == 2) {

                    if (dy < 0) {
                        intercept = true;
                    }
                } else if (state == 3) {
                    if (dy > 0 && canChildScroll()) {
                        intercept = true;
                    }

                }
                break;
            }
        }
        interceptLastY = y;
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dy = (int)(event.getY() - touchLastY);
                // scrollY cannot go below 0 while dragging. With scrollY 20 and a 30 px downward
                // move the target is -10, so it pins at 0 instead.
                if (-dy + getScrollY() < 0) {
                    scrollTo(0,0);
                    // Returns before touchLastY is updated, so the next move is measured from the
                    // older y.
                    return true;
                } else {
                    scrollBy(0, -dy);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                settle();
                break;
            }
        }
        touchLastY = y;
        // Returns true for every event, so once this group gets the down it keeps the whole
        // gesture.
        return true;
    }

    private void settle() {
        int offset = 0;
        // offset is a distance, not a target. It stays 0 unless state 3 ends with scrollY below 0,
        // where -getMeasuredHeight() / 5 * 2 gives -400 for a height of 1000. From state 2, a
        // scrollY above three fifths of the height, e.g. 601 of 1000, switches to state 3 without
        // moving.
        if (state == 2) {
            if (getScrollY() > getMeasuredHeight() / 5 * 3) {
                offset = 0;
                state = 3;
            }
        } else if (state == 3) {
            if (getScrollY() < 0) {
                offset = - getMeasuredHeight() / 5 * 2;
                state = 2;
            }
        }

        // the offset is passed as the vertical distance
        scroller.startScroll(0, getScrollY(), 0, offset, 500);
        // The horizontal distance passed to startScroll is 0, so the animation leaves scrollX
        // unchanged.
        invalidate();

    }

    private boolean canChildScroll() {
        return false;
    }

    /**
     * Called by a parent to request that a child update its values for mScrollX
     * and mScrollY if necessary. This will typically be done if the child is
     * animating a scroll using a Scroller object.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        //计算偏移量
        if (scroller.computeScrollOffset()) {
            // Applies the Scroller's current position and requests another frame until the
            // animation finishes.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
