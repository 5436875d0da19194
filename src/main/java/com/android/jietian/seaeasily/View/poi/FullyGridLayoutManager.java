package com.android.jietian.seaeasily.View.poi;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for a RecyclerView inside a scroll view: all rows are measured, and the outer
 * view scrolls.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false leaves vertical drags to the enclosing scroll view; the grid itself
        // never scrolls.
        return false;
    }
}
