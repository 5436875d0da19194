/*
 * Connects a hotspot row's holder to the row's image and text views, found by id inside the given
 * row, and later releases them. The constructor fills the holder's fields at once; unbind clears
 * its own reference before nulling those fields, so a second unbind throws.
 */
package com.android.jietian.seaeasily.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class SearchView$HotSpotNearByAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SearchView.HotSpotNearByAdapter.ViewHolder target;

    @UiThread
    public SearchView$HotSpotNearByAdapter$ViewHolder_ViewBinding(SearchView.HotSpotNearByAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view found is not of the
        // given class.
        target.hotspotImg = Utils.findRequiredViewAsType(source, R.id.hotspot_img, "field 'hotspotImg'", ImageView.class);
        target.hotspotTv = Utils.findRequiredViewAsType(source, R.id.hotspot_tv, "field 'hotspotTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchView.HotSpotNearByAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hotspotImg = null;
        target.hotspotTv = null;
    }
}
