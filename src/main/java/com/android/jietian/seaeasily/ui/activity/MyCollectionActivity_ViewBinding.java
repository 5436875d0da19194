/*
 * Connects MyCollectionActivity's ButterKnife fields to views in the given root: a TextView, an
 * ImageView, four radio buttons with their RadioGroup, and a RecyclerView. The constructor fills
 * all eight fields at once and unbind sets them to null, after which the activity must not use
 * them.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class MyCollectionActivity_ViewBinding implements Unbinder {
  private MyCollectionActivity target;

  @UiThread
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is absent or holds another view
    // type, so the layout must contain all eight ids.
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'leftTv'", TextView.class);
    target.searchPointRb = Utils.findRequiredViewAsType(source, R.id.search_point_rb, "field 'searchPointRb'", RadioButton.class);
    target.searchShipRb = Utils.findRequiredViewAsType(source, R.id.search_ship_rb, "field 'searchShipRb'", RadioButton.class);
    target.trailRb = Utils.findRequiredViewAsType(source, R.id.trail_rb, "field 'trailRb'", RadioButton.class);
    target.routeRb = Utils.findRequiredViewAsType(source, R.id.route_rb, "field 'routeRb'", RadioButton.class);
    target.menuGp = Utils.findRequiredViewAsType(source, R.id.menu_gp, "field 'menuGp'", RadioGroup.class);
    target.collectionRecyclerview = Utils.findRequiredViewAsType(source, R.id.collection_recyclerview, "field 'collectionRecyclerview'", RecyclerView.class);
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionActivity target = this.target;
    // Clearing target first makes a repeated unbind fail instead of setting the fields to null a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTv = null;
    target.searchPointRb = null;
    target.searchShipRb = null;
    target.trailRb = null;
    target.routeRb = null;
    target.menuGp = null;
    target.collectionRecyclerview = null;
    target.leftImg = null;
  }
}
