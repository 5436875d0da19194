/*
 * Holds the context, item list and inflater shared by list adapters. Subclasses inflate a row,
 * point rootView at it, then call findView to fetch its children. The count and items come
 * straight from the list, and each item's id is simply its position.
 */
package com.android.jietian.seaeasily.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基类ListAdapter，其他adapter继承此类实现具体功能
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    /**
     * Overwritten each time a subclass inflates a row, so it refers to the newest row only and is
     * meaningful just while that row is being set up.
     */
    protected View rootView;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List<T> items) {
        // Only swaps the reference; the caller must call notifyDataSetChanged for the list to
        // redraw.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Declares its own T, separate from the item type; the cast is unchecked, so assigning to the
     * wrong view type fails with a ClassCastException at the call site.
     */
    protected <T extends View> T findView(int resId) {
        return (T) rootView.findViewById(resId);
    }
}
