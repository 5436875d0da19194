package com.android.jietian.seaeasily.View.swipeMenuRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a {@link SwipeMenuRecyclerView}: subclasses create the row view and its holder in two
 * steps.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract VH newItemHolder(View parent, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Final, so every row goes through both steps; newItemHolder receives the view built by
        // createItemView.
        return newItemHolder(createItemView(parent, viewType), viewType);
    }
}
