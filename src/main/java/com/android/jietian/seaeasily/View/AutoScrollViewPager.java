/*
 * Turns banner pages on a timer. a() sets autoScroll and posts scrollTask on a main-thread
 * Handler. The task advances one page through scrollOnce and posts itself again after interval for
 * as long as autoScroll stays true. stopAutoScroll clears the flag and removes the pending task,
 * which ends the chain. dispatchTouchEvent pauses and resumes the chain around a finger press, and
 * onDetachedFromWindow drops any pending run. Direction, cycle and borderAnimation are read at
 * each step, so their setters take effect at the next page turn.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner ViewPager that turns its pages by itself every {@code interval} ms. Direction 0 goes
 * left, 1 right; with cycle on it wraps from the last page to the first. A touch stops the
 * scrolling when stopScrollWhenTouch is set, and lifting the finger starts it again.
 * {@link #a()} starts the automatic scrolling.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private int direction = RIGHT;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean borderAnimation = true;
    private double swipeScrollDurationFactor = 1.0;
    private boolean autoScroll = false;
    /**
     * Set only when a press paused scrolling, so lifting the finger restarts a pager that a touch
     * stopped, and never one stopped by stopAutoScroll.
     */
    private boolean stoppedByTouch = false;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (autoScroll) {
                // Reads interval at each repost, so a new setInterval value applies from the next
                // wait on.
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the automatic scrolling. */
    public void a() {
        autoScroll = true;
        // Removing first keeps repeated calls from running two chains at once, which would turn
        // pages twice as often.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setSwipeScrollDurationFactor(double factor) {
        this.swipeScrollDurationFactor = factor;
    }

    public void setStopScrollWhenTouch(boolean stop) {
        this.stopScrollWhenTouch = stop;
    }

    public void setSlideBorderMode(int mode) {
        this.slideBorderMode = mode;
    }

    public void setBorderAnimation(boolean animation) {
        this.borderAnimation = animation;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Zero or one page gives nothing to turn to, but the task still reschedules itself.
        if (count <= 1) {
            return;
        }
        int next = direction == LEFT ? getCurrentItem() - 1 : getCurrentItem() + 1;
        // Example with 3 pages going right from page 2: next is 3, equal to count, so with cycle
        // the pager jumps to page 0, and without cycle it stays on the last page.
        if (next < 0) {
            if (cycle) {
                setCurrentItem(count - 1, borderAnimation);
            }
        } else if (next == count) {
            if (cycle) {
                setCurrentItem(0, borderAnimation);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                a();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The handler runs on the main looper, so pending runs would otherwise keep firing for a
        // detached view.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
