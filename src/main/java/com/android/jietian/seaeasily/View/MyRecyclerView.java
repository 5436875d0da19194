/*
 * Detects vertical swipes on a RecyclerView and, on finger up, reports a swipe up or down to an
 * OnScrollPositionListener when the list is at a matching edge. dispatchTouchEvent records the
 * down position and measures the up position against a 10 dp slop, and getEdgePosition classifies
 * the visible children to decide which swipe counts. Every event is still passed to the normal
 * RecyclerView handling, so scrolling itself is unchanged.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;

public class MyRecyclerView extends RecyclerView {
    /**
     * Computed once when the class loads, from the application context's density; 10 dp is 30 px
     * at density 3.
     */
    private static final int touchSlop = DensityUtil.dpToPx(10, AppContext.getContext());

    private float downX, downY;
    private OnScrollPositionListener listener;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // getEdgePosition needs child views to measure, so an empty list skips the swipe checks.
        if(getChildCount() > 0) {
            switch(e.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Raw screen coordinates keep the distance independent of the list moving
                    // under the finger.
                    downX = e.getRawX();
                    downY = e.getRawY();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    // Positive y means the finger moved down; e.g. down at 400 and up at 300 gives
                    // -100, a swipe up past a 30 px slop.
                    float y = e.getRawY() - downY;
                    if(y > touchSlop) {
                        FileLogger.debug("sMap", "向下滑动");
                    }else if(y < -touchSlop){
                        FileLogger.debug("sMap", "向上滑动");
                    }

                    // A swipe up counts when the last child is fully visible (-1) or the list is
                    // at its end with the first item cut off (2). A swipe down counts in state 1
                    // or 2. A list whose items all fit with the first at the top is state 1, so it
                    // reports only swipe down.
                    if(y < -touchSlop && (getEdgePosition() == -1 || getEdgePosition() == 2)) {
                        if(listener != null) {
                            listener.onSwipeUp();
                        }
                    } else if(y > touchSlop && (getEdgePosition() == 1 || getEdgePosition() == 2)){
                        if(listener != null) {
                            listener.onSwipeDown();
                        }
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    // 2: 最后一项已到底且第一项超出顶部, 1: 第一项在顶部, -1: 最后一项完全可见, 0: 其他
    private int getEdgePosition() {
        // Only attached children are measured, so first and last mean the first and last views on
        // screen, not adapter positions.
        int state = 0;
        View view = getChildAt(getChildCount() - 1);
        View headView = getChildAt(0);
        int top = headView.getTop();
        int bottom = view.getBottom();
        int height = getHeight() - getPaddingBottom();
        int paddingTop = getPaddingTop();
        // State 2 needs the last child's bottom above the bottom padding and the first child
        // starting above the top padding; failing that, state 1 checks only the first child's top.
        if(bottom <= height && top < paddingTop) {
            state = 2;
        } else if(getChildAt(0).getTop() >= getPaddingTop()) {
            state = 1;
        }else {
            View footView = getChildAt(getChildCount() - 1);
            int footTop = footView.getTop();
            int footHeight = footView.getHeight();
            // Unlike the state 2 test, this compares against the full height and does not subtract
            // the bottom padding.
            if(footTop + footHeight <= getHeight()) {
                state = -1;
            }
        }
        return state;
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        this.listener = listener;
    }

    public interface OnScrollPositionListener{
        void onSwipeUp();
        void onSwipeDown();
    }
}
