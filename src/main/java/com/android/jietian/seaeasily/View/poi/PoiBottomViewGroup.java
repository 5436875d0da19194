/*
 * Moves a list and a detail panel up and down inside this layout by changing its own vertical
 * scroll: scrollY 0 shows the content at the top, and a negative scrollY pushes it down. Moves are
 * intercepted from the children when a drag should move the sheet, then tracked in onTouchEvent.
 * On release, settle picks one of three states and animates there with the Scroller, which
 * computeScroll advances frame by frame. In state 1 only the detail view shows, at scroll 0; the
 * swap from list to detail runs in a delayed task after the collapse animation, and a new touch
 * cancels both. onSizeChanged must run first, since it finds the children and sets the sizes the
 * rest reads.
 */
package com.android.jietian.seaeasily.View.poi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.android.jietian.seaeasily.util.FileLogger;

public class PoiBottomViewGroup extends RelativeLayout {

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * height, middleOffset and peekHeight define the rest positions: the top at scrollY 0, the
     * middle at -(height - middleOffset) and the peek at -(height - peekHeight).
     */
    private int height;
    private int peekHeight;
    private int middleOffset;

    private RecyclerView recyclerView;
    private PoiBottomDetailView detailView;
    private Scroller scroller;

    /**
     * Last y seen by onInterceptTouchEvent, used only for its own move direction.
     */
    private int interceptLastY;
    /**
     * Last y seen by onTouchEvent. It is also set on ACTION_DOWN in onInterceptTouchEvent, because
     * onTouchEvent does not see the down when a child took it.
     */
    private int touchLastY;

    // 1 = collapsed to the detail view, 2 = middle, 3 = expanded to the top
    private int state;
    // the pending swap to state 1 once a collapse animation ends
    private Runnable collapseTask;

    public PoiBottomViewGroup(Context context) {
        super(context);
        init(context, null);
    }

    public PoiBottomViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PoiBottomViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PoiBottomViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        state = 2;
        scroller = new Scroller(getContext());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // If several children share a type, the last one found wins. A PoiBottomDetailView child
        // is required, as its measured height becomes peekHeight.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof RecyclerView) {
                recyclerView = (RecyclerView) v;
            }

            if (v instanceof PoiBottomDetailView) {
                detailView = (PoiBottomDetailView) v;
            }

        }

        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        height = getMeasuredHeight();
        // Divides before multiplying, so with height 1000 this is 200 * 3 = 600. The middle rest
        // position is then scrollY -400, leaving 600 px of content visible.
        middleOffset = height / 5 * 3;

        peekHeight = detailView.getMeasuredHeight();

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle animation, and the swap that waits for its
                // end, so the drag starts from where the content currently is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    removeCallbacks(collapseTask);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        String log = "";
        boolean intercept = false;
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Seeds the delta for the first move that onTouchEvent receives after
                // interception.
                touchLastY = y;
                log = "down";
                break;

            case MotionEvent.ACTION_MOVE:
                log = "move";
                int move = y - interceptLastY;
                // In the middle state, any vertical drag belongs to the sheet.
                if (state == 2) {
                    if (move < 0) {
                        intercept = true;
                    } else if (move > 0) {
                        intercept = true;
                    }

                } else if (state == 3) {
                    // When expanded, a downward drag moves the sheet only once the list is at its
                    // top, and an upward one only once the list cannot scroll further down.
                    if (move > 0) {
                        intercept = !recyclerView.canScrollVertically(-1);
                    } else if (move < 0) {
                        intercept = !recyclerView.canScrollVertically(1);
                    }

                } else if (state == 1) {
                    // When collapsed, only an upward drag is taken, to pull the sheet open.
                    if (move < 0) {
                        intercept = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                log = "up";
                break;
        }
        // Updated on every event, the down included, so each move is measured from the previous
        // event.
        interceptLastY = y;

        FileLogger.debug("onInterceptTouchEvent:", "mState" + state + "  " + intercept + " " + log);
        return intercept;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Negative when the finger moves up. scrollBy(0, -move) then raises scrollY toward
                // 0, moving the content up with the finger.
                int move = y - touchLastY;

                if (state == 2) {
                    if (move < 0) {
                        // Dragging up past the top pins scrollY at 0 and switches to the expanded
                        // state.
                        if (-move + getScrollY() > 0) {
                            scrollTo(0, 0);
                            state = 3;
                        } else {
                            scrollBy(0, -move);
                        }
                    } else {
                        scrollBy(0, -move);
                    }
                }

                if (state == 3) {
                    if (move > 0) {
                        // Dragging down below the middle rest position pins there and returns to
                        // state 2. With height 1000 and middleOffset 600, scrollY -380 and a 30 px
                        // move would reach -410, so it stops at -400.
                        if (-move + getScrollY() < -(height - middleOffset)) {
                            scrollTo(0, -(height - middleOffset));
                            state = 2;
                        } else {
                            scrollBy(0, -move);
                        }
                    } else {
                        scrollBy(0, -move);
                    }
                }

                if (state == 1) {
                    // The collapsed panel follows only upward drags.
                    if (move < 0) {
                        scrollBy(0, -move);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // settle reads the final scrollY together with the state the drag left behind.
                settle();
                break;
        }
        touchLastY = y;
        return super.onTouchEvent(event);
    }

    private void settle() {
        switch (state) {
            case 1:
                // Any release in the collapsed state opens the sheet. The list replaces the detail
                // view, and scroll jumps to the peek position and animates to the middle, e.g.
                // from -800 to -400 with height 1000 and peekHeight 200.
                scrollTo(0, -(height - peekHeight));
                state = 2;
                recyclerView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.GONE);
                this.animateTo(0, -(height - middleOffset));
                break;

            case 2:
                // Compares the released scrollY with the middle rest position. A value exactly
                // equal matches neither branch and leaves the sheet still.
                if (getScrollY() < -(height - middleOffset)) {  //下拉 超过中间离
                    // Animates to the peek position. The posted task runs 510 ms later, just after
                    // the 500 ms animation, and swaps the list for the detail view at scroll 0 in
                    // state 1. It is kept in collapseTask so a new touch can cancel it.
                    this.animateTo(0, -(height - peekHeight));
                    postDelayed(collapseTask = new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(GONE);
                            detailView.setVisibility(VISIBLE);
                            scrollTo(0, 0);
                            state = 1;

                        }
                    }, 510);

                } else if (getScrollY() > -(height - middleOffset)) { //上滑顶部
                    this.animateTo(0, 0);
                    state = 3;
                    break;
                }
                break;

            case 3: //顶部
                // The ranges are checked in order: strictly between middle and top, below the peek
                // position, then above the top. A scrollY of exactly 0 matches none and needs no
                // movement.
                if (getScrollY() < 0 && getScrollY() > -(height - middleOffset)) {   //回到中间
                    this.animateTo(0, -(height - middleOffset));
                    state = 2;
                } else if (getScrollY() < -(height - peekHeight)) { //下滑隐藏
                    this.animateTo(0, -(height - peekHeight));
                    postDelayed(collapseTask = new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(GONE);
                            detailView.setVisibility(VISIBLE);
                            scrollTo(0, 0);
                            state = 1;

                        }
                    }, 510);
                } else if (getScrollY() > 0) {
                    this.animateTo(0, 0);
                    state = 3;
                }
                break;
        }

    }


    private void animateTo(int destX, int destY) {
        // Always starts from scrollX 0 and the current scrollY. The 500 ms duration is what the
        // 510 ms collapse delay in settle is timed against.
        int startX = 0;
        int startY = getScrollY();
        int dx = destX - startX;
        int dy = destY - startY;

        //使用Scroller来动画地移动到指定的位置
        scroller.startScroll(startX, startY, dx, dy, 500);

        //invalidate调用会触发computeScroll方法，我们就在这个方法中继续调用scrollTo方法
        this.invalidate();
    }

    /**
     * Needs onSizeChanged to have run, since it reads height, padding and middleOffset. Values
     * other than 2 and 3, 1 included, only record the state without scrolling or changing
     * visibility.
     */
    public void setState(int state) {
        switch (state) {
            case 2:
                // Sums vertical padding plus each child's measured height and vertical margins,
                // then lowers middleOffset to that sum so short content rests lower. With height
                // 1000, middleOffset 600 and 450 px of content, middleOffset becomes 450 and
                // scrollY -550. The reduced value stays until onSizeChanged recomputes it.
                int contentHeight = paddingTop + paddingBottom;
                for (int i = 0; i < getChildCount(); i++) {
                    View v = getChildAt(i);
                    LayoutParams lp = (LayoutParams) v.getLayoutParams();
                    int childHeight = v.getMeasuredHeight() + lp.topMargin;
                    childHeight += lp.bottomMargin;
                    contentHeight += childHeight;
                }

                middleOffset = Math.min(contentHeight, middleOffset);
                if (contentHeight > middleOffset) {
                    scrollTo(0, -(height - middleOffset));
                } else {
                    scrollTo(0, -(height - middleOffset));
                }

                invalidate();
                break;

            case 3:
                scrollTo(0, 0);
                invalidate();
                break;
        }


        this.state = state;
    }

    /**
     * Called by a parent to request that a child update its values for mScrollX
     * and mScrollY if necessary. This will typically be done if the child is
     * animating a scroll using a Scroller
     * object.
     *
     * @see Scroller
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        //计算偏移量
        if (scroller.computeScrollOffset()) {
            // While the Scroller runs, each frame applies its position and invalidates again to
            // request the next frame. The animation stops once computeScrollOffset returns false.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
