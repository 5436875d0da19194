package com.android.jietian.seaeasily.View.swipeMenuRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose rows are built by a {@link SwipeMenuAdapter}; the row's menu is part of the
 * row layout (a {@link ScrollLinearLayout}).
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    /**
     * This adds no behaviour of its own, and nothing here checks that the adapter is a
     * SwipeMenuAdapter.
     */
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
