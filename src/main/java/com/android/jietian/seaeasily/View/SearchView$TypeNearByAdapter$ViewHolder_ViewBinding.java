/*
 * Connects a category row's holder to its colour bar, title and nested item list, found by id
 * inside the row, and releases them on unbind. Clearing the stored reference first makes a second
 * unbind throw.
 */
package com.android.jietian.seaeasily.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class SearchView$TypeNearByAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SearchView.TypeNearByAdapter.ViewHolder target;

    @UiThread
    public SearchView$TypeNearByAdapter$ViewHolder_ViewBinding(SearchView.TypeNearByAdapter.ViewHolder target, View source) {
        this.target = target;

        target.typeView = Utils.findRequiredView(source, R.id.type_view, "field 'typeView'");
        // The title must be a CustomTextView, the holder field's type; any other class at that id
        // makes the lookup fail.
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", CustomTextView.class);
        target.rvTypeItem = Utils.findRequiredViewAsType(source, R.id.rv_type_item, "field 'rvTypeItem'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchView.TypeNearByAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeView = null;
        target.typeTv = null;
        target.rvTypeItem = null;
    }
}
