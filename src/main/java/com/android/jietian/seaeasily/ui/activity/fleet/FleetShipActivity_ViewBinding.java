/*
 * Looks up the ten views that FleetShipActivity declares with @BindView in the given root view and
 * assigns them to its fields, then sets them all to null on unbind.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class FleetShipActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private FleetShipActivity target;

  @UiThread
  public FleetShipActivity_ViewBinding(FleetShipActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view has another type, naming
    // the field in the message, so the activity never receives a missing view as null.
    target.backLl = Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    target.tvFleetEdit = Utils.findRequiredViewAsType(source, R.id.tv_fleet_edit, "field 'tvFleetEdit'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.lvFleet = Utils.findRequiredViewAsType(source, R.id.lv_fleet, "field 'lvFleet'", ListView.class);
    target.ivFleetAdd = Utils.findRequiredViewAsType(source, R.id.iv_fleet_add, "field 'ivFleetAdd'", ImageView.class);
    target.flShipDelete = Utils.findRequiredViewAsType(source, R.id.fl_ship_delete, "field 'flShipDelete'", FrameLayout.class);
    target.llFleetShipBottom = Utils.findRequiredViewAsType(source, R.id.ll_fleet_ship_bottom, "field 'llFleetShipBottom'", LinearLayout.class);
    target.llFleetDelete = Utils.findRequiredViewAsType(source, R.id.ll_fleet_delete, "field 'llFleetDelete'", LinearLayout.class);
    target.llFleetLeader = Utils.findRequiredViewAsType(source, R.id.ll_fleet_leader, "field 'llFleetLeader'", LinearLayout.class);
    target.pbShipLoading = Utils.findRequiredViewAsType(source, R.id.pb_ship_loading, "field 'pbShipLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be set to null before the views are released; a second
    // call finds null and throws.
    FleetShipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLl = null;
    target.tvFleetEdit = null;
    target.titleTv = null;
    target.lvFleet = null;
    target.ivFleetAdd = null;
    target.flShipDelete = null;
    target.llFleetShipBottom = null;
    target.llFleetDelete = null;
    target.llFleetLeader = null;
    target.pbShipLoading = null;
  }
}
