package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager as tall as its current page: {@link #resetHeight(int)} is called on a page change and
 * measures that page again.
 */
public class WrapContentHeightViewPager extends ViewPager {
    private int currentPage;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetHeight(int position) {
        currentPage = position;
        requestLayout();
    }

    /**
     * The pager keeps only the pages next to the current one, in the order they were made, so the
     * page is found by its position, which the adapter keeps as the page's tag.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (Integer.valueOf(currentPage).equals(child.getTag())) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
