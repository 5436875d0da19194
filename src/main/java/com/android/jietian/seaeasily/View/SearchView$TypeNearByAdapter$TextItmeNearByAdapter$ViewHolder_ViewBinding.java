/*
 * Connects a category child item's holder to its label and divider views, found by id inside the
 * row, and releases them on unbind. Clearing the stored reference first makes a second unbind
 * throw instead of running twice.
 */
package com.android.jietian.seaeasily.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class SearchView$TypeNearByAdapter$TextItmeNearByAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SearchView.TypeNearByAdapter.TextItmeNearByAdapter.ViewHolder target;

    @UiThread
    public SearchView$TypeNearByAdapter$TextItmeNearByAdapter$ViewHolder_ViewBinding(SearchView.TypeNearByAdapter.TextItmeNearByAdapter.ViewHolder target, View source) {
        this.target = target;

        target.itemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'itemTv'", TextView.class);
        // The divider is only shown or hidden, so it is looked up as a plain View without a cast.
        target.partLineView = Utils.findRequiredView(source, R.id.part_line_view, "field 'partLineView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchView.TypeNearByAdapter.TextItmeNearByAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemTv = null;
        target.partLineView = null;
    }
}
