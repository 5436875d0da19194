/*
 * Binds ChannelDimensionActivity's view fields to the inflated layout using Butter Knife's helper.
 * The constructor looks up each required view by id in source, checks it against the field's type
 * and assigns it to the activity. unbind reverses this by nulling every field and dropping the
 * target reference, so a second call fails. Binding must happen before the activity's initData,
 * which uses these fields directly.
 */
package com.android.jietian.seaeasily.ui.activity.riverChannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.MapView;

public class ChannelDimensionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private ChannelDimensionActivity target;

  @UiThread
  public ChannelDimensionActivity_ViewBinding(ChannelDimensionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name is used in that error message.
    target.backLl = Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.llWaterLevelName = Utils.findRequiredViewAsType(source, R.id.ll_water_level_name, "field 'llWaterLevelName'", LinearLayout.class);
    target.tvWaterLevelName = Utils.findRequiredViewAsType(source, R.id.tv_water_level_name, "field 'tvWaterLevelName'", TextView.class);
    target.svAreaList = Utils.findRequiredViewAsType(source, R.id.sv_area_list, "field 'svAreaList'", ScrollView.class);
    target.llAreaList = Utils.findRequiredViewAsType(source, R.id.ll_area_list, "field 'llAreaList'", LinearLayout.class);
    target.tvWaterLevelCycle = Utils.findRequiredViewAsType(source, R.id.tv_water_level_cycle, "field 'tvWaterLevelCycle'", TextView.class);
    target.tvWaterLevel = Utils.findRequiredViewAsType(source, R.id.tv_water_level, "field 'tvWaterLevel'", TextView.class);
    target.tvWaterType = Utils.findRequiredViewAsType(source, R.id.tv_water_type, "field 'tvWaterType'", TextView.class);
    target.tvWaterLevel1 = Utils.findRequiredViewAsType(source, R.id.tv_water_level1, "field 'tvWaterLevel1'", TextView.class);
    target.tvWaterLevel2 = Utils.findRequiredViewAsType(source, R.id.tv_water_level2, "field 'tvWaterLevel2'", TextView.class);
    target.tvWaterLevel3 = Utils.findRequiredViewAsType(source, R.id.tv_water_level3, "field 'tvWaterLevel3'", TextView.class);
    target.tvWaterLevel4 = Utils.findRequiredViewAsType(source, R.id.tv_water_level4, "field 'tvWaterLevel4'", TextView.class);
    target.tvWaterLevel5 = Utils.findRequiredViewAsType(source, R.id.tv_water_level5, "field 'tvWaterLevel5'", TextView.class);
    target.tvWaterLevel6 = Utils.findRequiredViewAsType(source, R.id.tv_water_level6, "field 'tvWaterLevel6'", TextView.class);
    target.tvWaterLevel7 = Utils.findRequiredViewAsType(source, R.id.tv_water_level7, "field 'tvWaterLevel7'", TextView.class);
    target.tvWaterLevel8 = Utils.findRequiredViewAsType(source, R.id.tv_water_level8, "field 'tvWaterLevel8'", TextView.class);
    target.tvWaterLevel9 = Utils.findRequiredViewAsType(source, R.id.tv_water_level9, "field 'tvWaterLevel9'", TextView.class);
    target.tvWaterLevel10 = Utils.findRequiredViewAsType(source, R.id.tv_water_level10, "field 'tvWaterLevel10'", TextView.class);
    target.tvWaterLevel11 = Utils.findRequiredViewAsType(source, R.id.tv_water_level11, "field 'tvWaterLevel11'", TextView.class);
    target.tvWaterLevel12 = Utils.findRequiredViewAsType(source, R.id.tv_water_level12, "field 'tvWaterLevel12'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelDimensionActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target reference first, so the binding keeps no reference to the activity after
    // this call.
    this.target = null;

    // Nulling each field lets the views be collected once the activity no longer needs them;
    // anything using these fields after unbind will find null.
    target.backLl = null;
    target.mvMap = null;
    target.llWaterLevelName = null;
    target.tvWaterLevelName = null;
    target.svAreaList = null;
    target.llAreaList = null;
    target.tvWaterLevelCycle = null;
    target.tvWaterLevel = null;
    target.tvWaterType = null;
    target.tvWaterLevel1 = null;
    target.tvWaterLevel2 = null;
    target.tvWaterLevel3 = null;
    target.tvWaterLevel4 = null;
    target.tvWaterLevel5 = null;
    target.tvWaterLevel6 = null;
    target.tvWaterLevel7 = null;
    target.tvWaterLevel8 = null;
    target.tvWaterLevel9 = null;
    target.tvWaterLevel10 = null;
    target.tvWaterLevel11 = null;
    target.tvWaterLevel12 = null;
  }
}
