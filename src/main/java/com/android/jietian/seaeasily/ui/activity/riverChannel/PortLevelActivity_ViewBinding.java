/*
 * Connects a PortLevelActivity to the views of its inflated layout. The constructor looks up each
 * view by resource id inside source and stores it in the matching activity field, and unbind later
 * clears those same fields. The binding holds the activity in target between the two calls, and
 * unbind may succeed only once per binding. Every field assigned in the constructor is cleared in
 * unbind, in the same order, so a field added to one list must also be added to the other.
 */
package com.android.jietian.seaeasily.ui.activity.riverChannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.MapView;

public class PortLevelActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its marker that the bindings
   * are already cleared.
   */
  private PortLevelActivity target;

  /**
   * Must run on the UI thread once the layout holding all these ids is reachable from source.
   * Utils.findRequiredViewAsType throws IllegalStateException if an id is missing or the view is
   * not of the requested type, and names the field using the description string. So a layout
   * change that drops or retypes one of these views fails here at binding time rather than at
   * first use.
   */
  @UiThread
  public PortLevelActivity_ViewBinding(PortLevelActivity target, View source) {
    this.target = target;

    target.backLl = Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    // mvMap is bound like any other view; none of the MapView lifecycle calls are made by this
    // binding.
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.rlStationTitle = Utils.findRequiredViewAsType(source, R.id.rl_station_title, "field 'rlStationTitle'", RelativeLayout.class);
    target.llMap = Utils.findRequiredViewAsType(source, R.id.ll_map, "field 'llMap'", LinearLayout.class);
    target.llStation = Utils.findRequiredViewAsType(source, R.id.ll_station, "field 'llStation'", LinearLayout.class);
    target.tvStationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'tvStationName'", TextView.class);
    target.tvStationHistory = Utils.findRequiredViewAsType(source, R.id.tv_station_history, "field 'tvStationHistory'", TextView.class);
    target.llStationList = Utils.findRequiredViewAsType(source, R.id.ll_station_list, "field 'llStationList'", LinearLayout.class);
    target.llWaterHistory = Utils.findRequiredViewAsType(source, R.id.ll_water_history, "field 'llWaterHistory'", LinearLayout.class);
    target.llCurveHolder = Utils.findRequiredViewAsType(source, R.id.ll_curve_holder, "field 'llCurveHolder'", LinearLayout.class);
    target.tvStationTime = Utils.findRequiredViewAsType(source, R.id.tv_station_time, "field 'tvStationTime'", TextView.class);
    target.tvStationLevel = Utils.findRequiredViewAsType(source, R.id.tv_station_level, "field 'tvStationLevel'", TextView.class);
    target.tvStationHighLevel = Utils.findRequiredViewAsType(source, R.id.tv_station_high_level, "field 'tvStationHighLevel'", TextView.class);
    target.tvStationHighTime = Utils.findRequiredViewAsType(source, R.id.tv_station_high_time, "field 'tvStationHighTime'", TextView.class);
    target.tvStationLowLevel = Utils.findRequiredViewAsType(source, R.id.tv_station_low_level, "field 'tvStationLowLevel'", TextView.class);
    target.tvStationLowTime = Utils.findRequiredViewAsType(source, R.id.tv_station_low_time, "field 'tvStationLowTime'", TextView.class);
    // The fields ending in 1 form a second set parallel to the four level and time text views
    // above, each bound from its own id.
    target.tvStationHighLevel1 = Utils.findRequiredViewAsType(source, R.id.tv_station_high_level1, "field 'tvStationHighLevel1'", TextView.class);
    target.tvStationHighTime1 = Utils.findRequiredViewAsType(source, R.id.tv_station_high_time1, "field 'tvStationHighTime1'", TextView.class);
    target.tvStationLowLevel1 = Utils.findRequiredViewAsType(source, R.id.tv_station_low_level1, "field 'tvStationLowLevel1'", TextView.class);
    target.tvStationLowTime1 = Utils.findRequiredViewAsType(source, R.id.tv_station_low_time1, "field 'tvStationLowTime1'", TextView.class);
    target.llStationHighLevel = Utils.findRequiredViewAsType(source, R.id.ll_station_high_level, "field 'llStationHighLevel'", LinearLayout.class);
    // The v fields use findRequiredView, which checks only that the id exists and not its type, so
    // they are held as plain View. Each one follows the LinearLayout with the matching name.
    target.vStationHighLevel = Utils.findRequiredView(source, R.id.v_station_high_level, "field 'vStationHighLevel'");
    target.llStationHighTime = Utils.findRequiredViewAsType(source, R.id.ll_station_high_time, "field 'llStationHighTime'", LinearLayout.class);
    target.vStationHighTime = Utils.findRequiredView(source, R.id.v_station_high_time, "field 'vStationHighTime'");
    target.llStationLowLevel = Utils.findRequiredViewAsType(source, R.id.ll_station_low_level, "field 'llStationLowLevel'", LinearLayout.class);
    target.vStationLowLevel = Utils.findRequiredView(source, R.id.v_station_low_level, "field 'vStationLowLevel'");
    target.llStationLowTime = Utils.findRequiredViewAsType(source, R.id.ll_station_low_time, "field 'llStationLowTime'", LinearLayout.class);
    target.vStationLowTime = Utils.findRequiredView(source, R.id.v_station_low_time, "field 'vStationLowTime'");
    target.llStationHighLevel1 = Utils.findRequiredViewAsType(source, R.id.ll_station_high_level1, "field 'llStationHighLevel1'", LinearLayout.class);
    target.vStationHighLevel1 = Utils.findRequiredView(source, R.id.v_station_high_level1, "field 'vStationHighLevel1'");
    target.llStationHighTime1 = Utils.findRequiredViewAsType(source, R.id.ll_station_high_time1, "field 'llStationHighTime1'", LinearLayout.class);
    target.vStationHighTime1 = Utils.findRequiredView(source, R.id.v_station_high_time1, "field 'vStationHighTime1'");
    target.llStationLowLevel1 = Utils.findRequiredViewAsType(source, R.id.ll_station_low_level1, "field 'llStationLowLevel1'", LinearLayout.class);
    target.vStationLowLevel1 = Utils.findRequiredView(source, R.id.v_station_low_level1, "field 'vStationLowLevel1'");
    target.llStationLowTime1 = Utils.findRequiredViewAsType(source, R.id.ll_station_low_time1, "field 'llStationLowTime1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortLevelActivity target = this.target;
    // A second call throws instead of silently doing nothing, which exposes double-unbind bugs in
    // the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so from here on the binding no longer references the
    // activity.
    this.target = null;

    // Nulling each field lets the view hierarchy be collected even while the activity object
    // itself is still reachable.
    target.backLl = null;
    target.mvMap = null;
    target.rlStationTitle = null;
    target.llMap = null;
    target.llStation = null;
    target.tvStationName = null;
    target.tvStationHistory = null;
    target.llStationList = null;
    target.llWaterHistory = null;
    target.llCurveHolder = null;
    target.tvStationTime = null;
    target.tvStationLevel = null;
    target.tvStationHighLevel = null;
    target.tvStationHighTime = null;
    target.tvStationLowLevel = null;
    target.tvStationLowTime = null;
    target.tvStationHighLevel1 = null;
    target.tvStationHighTime1 = null;
    target.tvStationLowLevel1 = null;
    target.tvStationLowTime1 = null;
    target.llStationHighLevel = null;
    target.vStationHighLevel = null;
    target.llStationHighTime = null;
    target.vStationHighTime = null;
    target.llStationLowLevel = null;
    target.vStationLowLevel = null;
    target.llStationLowTime = null;
    target.vStationLowTime = null;
    target.llStationHighLevel1 = null;
    target.vStationHighLevel1 = null;
    target.llStationHighTime1 = null;
    target.vStationHighTime1 = null;
    target.llStationLowLevel1 = null;
    target.vStationLowLevel1 = null;
    target.llStationLowTime1 = null;
  }
}
