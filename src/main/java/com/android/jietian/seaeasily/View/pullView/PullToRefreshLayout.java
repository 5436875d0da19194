/*
 * Lets a Pullable child be dragged past its ends by watching every touch in dispatchTouchEvent
 * before passing it on. Moves grow pullDownY or pullUpY and shift the child by their sum. The
 * state becomes a release state once the pull reaches threshold; lifting the finger then starts a
 * refresh or load and snaps the child back. While refreshing or loading, moves do not pull until
 * the caller's finish method sets DONE and a posted task returns the state to INIT.
 */
package com.android.jietian.seaeasily.View.pullView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Pull-to-refresh container: its {@link Pullable} child is dragged down at its top end to refresh
 * and up at its bottom end to load more. The listener is told on release past the threshold;
 * {@link #refreshFinish}/{@link #loadMoreFinish} (0 = succeeded, 1 = failed) put the content back.
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;
    public static final int DONE = 5;
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Halves finger travel, so 10 px of movement pulls 5 px.
     */
    private static final float RADIO = 2f;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRefreshListener listener;
    private int state = INIT;
    private float lastY;
    private float pullDownY;
    private float pullUpY;
    private float threshold;
    private boolean canPull = true;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // This is 60 dp in pixels: at density 3 it is 180 px of pull, so 360 px of finger travel
        // given RADIO.
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshState(int state) {
        changeState(state);
    }

    public void setLoadMoreState(int state) {
        changeState(state);
    }

    public void refreshFinish(int refreshResult) {
        pullDownY = 0;
        finish();
    }

    public void loadMoreFinish(int refreshResult) {
        pullUpY = 0;
        finish();
    }

    public void finishLoadMore(int refreshResult) {
        loadMoreFinish(refreshResult);
    }

    /**
     * DONE is set now and INIT on a later main-loop pass, after which requestLayout runs.
     */
    private void finish() {
        changeState(DONE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                changeState(INIT);
                requestLayout();
            }
        });
    }

    private void changeState(int to) {
        state = to;
    }

    /**
     * Returns the first child implementing Pullable; with none, moves are tracked but nothing is
     * pulled.
     */
    private View pullableView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = pullableView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                canPull = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger stops pulling for the rest of this gesture; only a new
                // ACTION_DOWN allows it again.
                canPull = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (content != null && canPull && state != REFRESHING && state != LOADING) {
                    float dy = (ev.getY() - lastY) / RADIO;
                    // Pull-down is checked first while no pull-up is active. Once started it
                    // continues even if the content can no longer pull down, and Math.max stops it
                    // at 0 when the finger reverses.
                    if (pullUpY == 0 && (pullDownY > 0 || ((Pullable) content).canPullDown())) {
                        pullDownY = Math.max(0, pullDownY + dy);
                        changeState(pullDownY >= threshold ? RELEASE_TO_REFRESH : INIT);
                    } else if (pullUpY < 0 || ((Pullable) content).canPullUp()) {
                        pullUpY = Math.min(0, pullUpY + dy);
                        changeState(-pullUpY >= threshold ? RELEASE_TO_LOAD : INIT);
                    }
                    // Only one of the two offsets is non-zero here, so their sum is the shift in
                    // either direction.
                    content.setTranslationY(pullDownY + pullUpY);
                }
                // Updated on every move, pulling or not, so a pull that begins later starts from
                // the current position without a jump.
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The state reflects the last move, so releasing below threshold leaves INIT and
                // starts nothing.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                // Offsets reset and the child snaps back at once on release, whether or not a
                // refresh or load started.
                pullDownY = 0;
                pullUpY = 0;
                if (content != null) {
                    content.setTranslationY(0);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
