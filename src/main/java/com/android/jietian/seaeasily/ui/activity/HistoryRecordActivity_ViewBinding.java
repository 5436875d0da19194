/*
 * Binds eight views of HistoryRecordActivity's layout to its fields: a back text and back image, a
 * RecyclerView, four RadioButtons and the RadioGroup menu_gp. unbind reverses this by nulling each
 * field and then refusing any further call.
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

public class HistoryRecordActivity_ViewBinding implements Unbinder {
  private HistoryRecordActivity target;

  @UiThread
  public HistoryRecordActivity_ViewBinding(HistoryRecordActivity target, View source) {
    this.target = target;

    // The lookups run in this order and stop at the first id that is missing or of the wrong
    // class, throwing an exception that names the field.
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'leftTv'", TextView.class);
    target.historyRecyclerview = Utils.findRequiredViewAsType(source, R.id.history_recyclerview, "field 'historyRecyclerview'", RecyclerView.class);
    target.searchPointRb = Utils.findRequiredViewAsType(source, R.id.search_point_rb, "field 'searchPointRb'", RadioButton.class);
    target.searchShipRb = Utils.findRequiredViewAsType(source, R.id.search_ship_rb, "field 'searchShipRb'", RadioButton.class);
    target.trailRb = Utils.findRequiredViewAsType(source, R.id.trail_rb, "field 'trailRb'", RadioButton.class);
    target.routeRb = Utils.findRequiredViewAsType(source, R.id.route_rb, "field 'routeRb'", RadioButton.class);
    target.menuGp = Utils.findRequiredViewAsType(source, R.id.menu_gp, "field 'menuGp'", RadioGroup.class);
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRecordActivity target = this.target;
    // The target reference serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTv = null;
    target.historyRecyclerview = null;
    target.searchPointRb = null;
    target.searchShipRb = null;
    target.trailRb = null;
    target.routeRb = null;
    target.menuGp = null;
    target.leftImg = null;
  }
}
