package com.android.jietian.seaeasily.ui.activity.sosmsg;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager for the SOS chat lists: the adapter's data changes while a layout runs, and
 * the resulting IndexOutOfBoundsException ("Inconsistency detected") is swallowed instead of
 * crashing the screen.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is swallowed, and that layout pass is only logged. Any
        // other exception from the layout still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
