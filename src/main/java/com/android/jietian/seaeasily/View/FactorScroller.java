/*
 * Scroller that scales the duration of every startScroll call by scrollFactor.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FactorScroller extends Scroller {

    private double scrollFactor = 1;

    public FactorScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    /**
     * The product is truncated to int, e.g. 250 ms at factor 1.5 gives 375 ms; the default factor
     * 1 leaves durations unchanged.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        //设置外部滑动时间
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
