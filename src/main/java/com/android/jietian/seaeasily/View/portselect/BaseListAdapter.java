/*
 * Supplies the list-backed parts of an Android adapter. The item count, item lookup and item id
 * all come from the held list. Subclasses write getView and use findView against rootView, which
 * they must point at the row they just inflated.
 */
package com.android.jietian.seaeasily.View.portselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Must be non-null before the adapter is attached, since getCount calls size() on it directly.
     */
    protected List<T> items;
    protected View rootView;

    protected LayoutInflater inflater;

    public BaseListAdapter(Context ctx, List<T> items) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Swapping the list does not refresh the view by itself; callers follow it with
     * notifyDataSetChanged.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int p) {
        // The id is simply the position, so ids are not stable across list changes.
        return p;
    }

    /**
     * The method's own T shadows the class's item type, and the lookup searches only the most
     * recently assigned rootView.
     */
    protected <T extends View> T findView(int resId) {
        return (T) this.rootView.findViewById(resId);
    }
}
