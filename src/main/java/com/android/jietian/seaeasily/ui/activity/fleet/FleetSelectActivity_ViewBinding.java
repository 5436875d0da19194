/*
 * Fills FleetSelectActivity's back button and fleet list fields from the given view, and clears
 * them again on unbind.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class FleetSelectActivity_ViewBinding implements Unbinder {
  private FleetSelectActivity target;

  @UiThread
  public FleetSelectActivity_ViewBinding(FleetSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field in the message.
    target.backLl = Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    target.lvFleet = Utils.findRequiredViewAsType(source, R.id.lv_fleet, "field 'lvFleet'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FleetSelectActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLl = null;
    target.lvFleet = null;
  }
}
