/*
 * Binds the activity's five view fields by id from the given source view, each looked up as a
 * required view and cast to its declared type; unbind clears them all. The stored target is nulled
 * on the first unbind, so a second call throws.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class SeaMapManagerActivity_ViewBinding implements Unbinder {
    private SeaMapManagerActivity target;

    @UiThread
    public SeaMapManagerActivity_ViewBinding(SeaMapManagerActivity target, View source) {
        this.target = target;

        // The description string is what the lookup reports if the id is absent or the view has
        // the wrong type.
        target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
        target.tvDownloadManager = Utils.findRequiredViewAsType(source, R.id.tv_download_manager, "field 'tvDownloadManager'", TextView.class);
        target.tvSeaMap = Utils.findRequiredViewAsType(source, R.id.tv_sea_map, "field 'tvSeaMap'", TextView.class);
        target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
        target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeaMapManagerActivity target = this.target;
        // A repeated unbind ends here with an IllegalStateException, because the first call nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftImg = null;
        target.tvDownloadManager = null;
        target.tvSeaMap = null;
        target.vpPager = null;
        target.rightImg = null;
    }
}
