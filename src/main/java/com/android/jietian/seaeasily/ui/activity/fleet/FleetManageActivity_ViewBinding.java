/*
 * Fills each view field of FleetManageActivity from a root view and clears them again on unbind.
 * The constructor uses ButterKnife's required-view helpers, which throw when an id is absent from
 * the layout or, for typed lookups, belongs to a view of another class.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class FleetManageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It becomes null on unbind, which marks the bindings as
   * cleared.
   */
  private FleetManageActivity target;

  @UiThread
  public FleetManageActivity_ViewBinding(FleetManageActivity target, View source) {
    this.target = target;

    target.backLl = Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    target.tvFleetEdit = Utils.findRequiredViewAsType(source, R.id.tv_fleet_edit, "field 'tvFleetEdit'", TextView.class);
    target.lvFleet = Utils.findRequiredViewAsType(source, R.id.lv_fleet, "field 'lvFleet'", ListView.class);
    target.ivFleetAdd = Utils.findRequiredViewAsType(source, R.id.iv_fleet_add, "field 'ivFleetAdd'", ImageView.class);
    target.flFleetDelete = Utils.findRequiredViewAsType(source, R.id.fl_fleet_delete, "field 'flFleetDelete'", FrameLayout.class);
    target.llFleetDel = Utils.findRequiredViewAsType(source, R.id.ll_fleet_del, "field 'llFleetDel'", LinearLayout.class);
    target.pbFleetDel = Utils.findRequiredViewAsType(source, R.id.pb_fleet_del, "field 'pbFleetDel'", ProgressBar.class);
    target.rlFleetAddHolder = Utils.findRequiredViewAsType(source, R.id.rl_fleet_add_holder, "field 'rlFleetAddHolder'", RelativeLayout.class);
    // vFleetAdd is declared as a plain View, so the untyped lookup is enough and no class check is
    // made.
    target.vFleetAdd = Utils.findRequiredView(source, R.id.v_fleet_add, "field 'vFleetAdd'");
    target.etFleetName = Utils.findRequiredViewAsType(source, R.id.et_fleet_name, "field 'etFleetName'", EditText.class);
    target.tvFleetAddConfirm = Utils.findRequiredViewAsType(source, R.id.tv_fleet_add_confirm, "field 'tvFleetAddConfirm'", TextView.class);
    target.pbFleetAdd = Utils.findRequiredViewAsType(source, R.id.pb_fleet_add, "field 'pbFleetAdd'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FleetManageActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference releases the layout held by the activity; its view fields must
    // not be used after this.
    target.backLl = null;
    target.tvFleetEdit = null;
    target.lvFleet = null;
    target.ivFleetAdd = null;
    target.flFleetDelete = null;
    target.llFleetDel = null;
    target.pbFleetDel = null;
    target.rlFleetAddHolder = null;
    target.vFleetAdd = null;
    target.etFleetName = null;
    target.tvFleetAddConfirm = null;
    target.pbFleetAdd = null;
  }
}
