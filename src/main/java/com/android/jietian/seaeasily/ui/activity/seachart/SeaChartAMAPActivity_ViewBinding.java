/*
 * Connects a SeaChartAMAPActivity to its eight annotated views. The constructor finds each id
 * inside source and assigns the matching field, and unbind clears the same eight fields, once.
 */
package com.android.jietian.seaeasily.ui.activity.seachart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.MapView;
import com.android.jietian.seaeasily.View.MapSwitchView;

public class SeaChartAMAPActivity_ViewBinding implements Unbinder {
  private SeaChartAMAPActivity target;

  /**
   * Utils.findRequiredViewAsType throws IllegalStateException, naming the field, if an id is
   * missing from source or has another view type. So the inflated layout must contain all eight
   * ids before this runs on the UI thread.
   */
  @UiThread
  public SeaChartAMAPActivity_ViewBinding(SeaChartAMAPActivity target, View source) {
    this.target = target;

    target.headingTvNow = Utils.findRequiredViewAsType(source, R.id.heading_tv_now, "field 'headingTvNow'", TextView.class);
    target.speedTvNew = Utils.findRequiredViewAsType(source, R.id.speed_tv_new, "field 'speedTvNew'", TextView.class);
    target.lonTvNew = Utils.findRequiredViewAsType(source, R.id.lon_tv_new, "field 'lonTvNew'", TextView.class);
    target.latTvNew = Utils.findRequiredViewAsType(source, R.id.lat_tv_new, "field 'latTvNew'", TextView.class);
    target.dateTimeNow = Utils.findRequiredViewAsType(source, R.id.date_time_now, "field 'dateTimeNow'", TextView.class);
    target.datetimeTv = Utils.findRequiredViewAsType(source, R.id.datetime_tv, "field 'datetimeTv'", TextView.class);
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.mapSwitchView = Utils.findRequiredViewAsType(source, R.id.map_switch_view, "field 'mapSwitchView'", MapSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeaChartAMAPActivity target = this.target;
    // Nulling target first makes a second unbind fail fast. Clearing the fields, including mvMap,
    // then drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headingTvNow = null;
    target.speedTvNew = null;
    target.lonTvNew = null;
    target.latTvNew = null;
    target.dateTimeNow = null;
    target.datetimeTv = null;
    target.mvMap = null;
    target.mapSwitchView = null;
  }
}
