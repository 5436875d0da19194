/*
 * Fills the twelve view fields of YangtzeRiverActivity, including the MapView and the buoy detail
 * panel, by looking each id up in the source view, and sets them all back to null in unbind. Each
 * lookup through Utils.findRequiredViewAsType fails when the id is absent or the view has another
 * type, so the layout must hold all twelve.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.MapView;

public class YangtzeRiverActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind knows which activity to clear; unbind sets it to null.
   */
  private YangtzeRiverActivity target;

  /**
   * Runs on the UI thread; source is the root view searched for every id.
   */
  @UiThread
  public YangtzeRiverActivity_ViewBinding(YangtzeRiverActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.llBuoyHolder = Utils.findRequiredViewAsType(source, R.id.ll_buoy_holder, "field 'llBuoyHolder'", LinearLayout.class);
    target.tvBuoyName = Utils.findRequiredViewAsType(source, R.id.tv_buoy_name, "field 'tvBuoyName'", TextView.class);
    target.tvBuoyType = Utils.findRequiredViewAsType(source, R.id.tv_buoy_type, "field 'tvBuoyType'", TextView.class);
    target.tvBuoyLon = Utils.findRequiredViewAsType(source, R.id.tv_buoy_lon, "field 'tvBuoyLon'", TextView.class);
    target.tvBuoyLat = Utils.findRequiredViewAsType(source, R.id.tv_buoy_lat, "field 'tvBuoyLat'", TextView.class);
    target.ivBuoyClose = Utils.findRequiredViewAsType(source, R.id.iv_buoy_close, "field 'ivBuoyClose'", ImageView.class);
    target.waterwayNoticeIv = Utils.findRequiredViewAsType(source, R.id.waterway_notice_iv, "field 'waterwayNoticeIv'", ImageView.class);
    target.channelDimensionIv = Utils.findRequiredViewAsType(source, R.id.channel_dimension_iv, "field 'channelDimensionIv'", ImageView.class);
    target.portLevelIv = Utils.findRequiredViewAsType(source, R.id.port_level_iv, "field 'portLevelIv'", ImageView.class);
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YangtzeRiverActivity target = this.target;
    // Guards against clearing twice: a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.llBuoyHolder = null;
    target.tvBuoyName = null;
    target.tvBuoyType = null;
    target.tvBuoyLon = null;
    target.tvBuoyLat = null;
    target.ivBuoyClose = null;
    target.waterwayNoticeIv = null;
    target.channelDimensionIv = null;
    target.portLevelIv = null;
    // Only drops the field reference; the map's own lifecycle is not touched here.
    target.mvMap = null;
    target.ivMore = null;
  }
}
