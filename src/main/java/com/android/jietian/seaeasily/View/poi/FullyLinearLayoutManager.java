package com.android.jietian.seaeasily.View.poi;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView inside a scroll view: it measures all its rows so the
 * list takes its full height, and leaves scrolling to the outer view.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false hands every vertical drag to the outer scroll view, so this list never
        // scrolls by itself.
        return false;
    }
}
