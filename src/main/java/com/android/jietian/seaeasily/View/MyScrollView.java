/*
 * Reports scroll offsets and reaching the bottom from a ScrollView to an optional
 * OnScrollListener. Each scroll change passes the new vertical offset to onScrolled. The bottom is
 * detected through over-scroll clamping, with a height comparison used on platform versions below
 * 9.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.android.jietian.seaeasily.util.FileLogger;

public class MyScrollView extends ScrollView {

    private OnScrollListener scrollListener;

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollListener {
        void onReachBottom();
        void onScrolled(int scrollY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if(scrollListener != null){
            // t is the new scrollY in pixels.
            scrollListener.onScrolled(t);
        }


        // onOverScrolled arrived in API 9, so older versions detect the bottom when the scroll
        // offset plus the visible height minus padding equals the child's height; e.g. 1200 + 800
        // - 0 = 2000.
        if (Build.VERSION.SDK_INT < 9) {
            if (getScrollY() != 0 && getScrollY() + getHeight() - getPaddingTop()
                    - getPaddingBottom() == getChildAt(0).getHeight()) {
                // 滑动到底部
                if(scrollListener != null){
                    FileLogger.debug("sMap", "scroll view滑动底部加载");
                    scrollListener.onReachBottom();
                }



            }
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // clampedY is set when scrolling hits either end, and scrollY != 0 rules out the top, so
        // this fires at the bottom, possibly several times while the user keeps pulling.
        if(scrollY != 0 && clampedY && scrollListener != null){
            FileLogger.debug("sMap", "scroll view滑动底部加载");
            scrollListener.onReachBottom();
        }
    }
}
