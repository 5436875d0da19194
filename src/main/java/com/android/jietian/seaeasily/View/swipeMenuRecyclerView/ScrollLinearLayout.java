/*
 * A LinearLayout that moves its content under control of its own Scroller, applying each animation
 * step while the Scroller reports it is still running.
 */
package com.android.jietian.seaeasily.View.swipeMenuRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

//定义的一个能够对内部LinearLayout进行结合scroll使用滚动效果的自定义View。
public class ScrollLinearLayout extends LinearLayout {
    public ScrollLinearLayout(Context context) {
        super(context);
        initScroller(context);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller(context);
    }

    private Scroller scroller;

    private void initScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once the Scroller has finished, which ends the loop.
        // While it returns true, the new offset is applied and invalidate asks for another draw,
        // which calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
