/*
 * Copies six row views from an inflated nearby-list item into the matching fields of a view
 * holder, then clears them on unbind. Each view is looked up by id and checked for its type. The
 * constructor must run before the holder's fields are read. unbind drops the references and may
 * run only once.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class NearbyActivity$DetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, and that is how a second unbind is
   * detected.
   */
  private NearbyActivity.DetailListAdapter.ViewHolder target;

  @UiThread
  public NearbyActivity$DetailListAdapter$ViewHolder_ViewBinding(NearbyActivity.DetailListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type. So
    // the row layout must contain all six ids with these view classes.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.evaluateStarsLl = Utils.findRequiredViewAsType(source, R.id.evaluate_stars_ll, "field 'evaluateStarsLl'", LinearLayout.class);
    target.placeTv = Utils.findRequiredViewAsType(source, R.id.place_tv, "field 'placeTv'", TextView.class);
    target.disTv = Utils.findRequiredViewAsType(source, R.id.dis_tv, "field 'disTv'", TextView.class);
    target.phoneLl = Utils.findRequiredViewAsType(source, R.id.phone_ll, "field 'phoneLl'", LinearLayout.class);
    target.goLl = Utils.findRequiredViewAsType(source, R.id.go_ll, "field 'goLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyActivity.DetailListAdapter.ViewHolder target = this.target;
    // A second call finds the target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.evaluateStarsLl = null;
    target.placeTv = null;
    target.disTv = null;
    target.phoneLl = null;
    target.goLl = null;
  }
}
