/*
 * Tells a pull container whether this swipe-menu list is scrolled to its top or its bottom, so a
 * drag there can start a pull. Both checks need a LinearLayoutManager (GridLayoutManager also
 * qualifies as a subclass). Any other manager, or none, disables pulling in both directions.
 */
package com.android.jietian.seaeasily.View.pullView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.jietian.seaeasily.View.swipeMenuRecyclerView.SwipeMenuRecyclerView;

public class PullSwipeRecyclerView extends SwipeMenuRecyclerView implements Pullable {
    public PullSwipeRecyclerView(Context context) {
        super(context);
    }

    public PullSwipeRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PullSwipeRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public boolean canPullDown() {
        RecyclerView.LayoutManager manage = getLayoutManager();
        // Requires the first item to be fully visible with its top edge at or below the list's
        // top. Short-circuiting means getChildAt(0) is read only when position 0 was found. An
        // empty list reports -1 and so never allows a pull down.
        return manage != null && manage instanceof LinearLayoutManager &&
                ((LinearLayoutManager) manage).findFirstCompletelyVisibleItemPosition() == 0 &&
                manage.getChildAt(0).getTop() >= 0;

    }

    @Override
    public boolean canPullUp() {
        RecyclerView.LayoutManager m = getLayoutManager();
        // With 20 items and item 19 fully visible, 19+1 equals 20, so pulling up is allowed. An
        // empty list gives -1+1 == 0 and also allows it.
        return m != null && m instanceof LinearLayoutManager &&
                (((LinearLayoutManager) m).findLastCompletelyVisibleItemPosition() + 1) == ((LinearLayoutManager) m).getItemCount();

    }
}
