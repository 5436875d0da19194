/*
 * Finds each view of the ship detail screen in the given root view by resource id and stores it in
 * the matching field of the activity. unbind later sets all those fields back to null. Every
 * lookup is required, so a missing id or a view of the wrong class makes the Utils call throw
 * instead of leaving a null field. The constructor must therefore run after the layout holding
 * these ids has been set. unbind can succeed only once per binding.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class NaviShipDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this object fills; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private NaviShipDetailActivity target;

  @UiThread
  public NaviShipDetailActivity_ViewBinding(NaviShipDetailActivity target, View source) {
    this.target = target;

    // The quoted field description is only used in the exception message when the id is absent or
    // the found view is not an ImageView.
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.tvShName = Utils.findRequiredViewAsType(source, R.id.tv_sh_name, "field 'tvShName'", TextView.class);
    target.tvShNation = Utils.findRequiredViewAsType(source, R.id.tv_sh_nation, "field 'tvShNation'", TextView.class);
    target.tvShMmsi = Utils.findRequiredViewAsType(source, R.id.tv_sh_mmsi, "field 'tvShMmsi'", TextView.class);
    target.tvShCallSign = Utils.findRequiredViewAsType(source, R.id.tv_sh_call_sign, "field 'tvShCallSign'", TextView.class);
    target.tvShImo = Utils.findRequiredViewAsType(source, R.id.tv_sh_imo, "field 'tvShImo'", TextView.class);
    target.tvShType = Utils.findRequiredViewAsType(source, R.id.tv_sh_type, "field 'tvShType'", TextView.class);
    target.tvShLw = Utils.findRequiredViewAsType(source, R.id.tv_sh_lw, "field 'tvShLw'", TextView.class);
    target.tvShLl = Utils.findRequiredViewAsType(source, R.id.tv_sh_ll, "field 'tvShLl'", TextView.class);
    target.tvShDest = Utils.findRequiredViewAsType(source, R.id.tv_sh_dest, "field 'tvShDest'", TextView.class);
    target.tvShHeading = Utils.findRequiredViewAsType(source, R.id.tv_sh_heading, "field 'tvShHeading'", TextView.class);
    target.tvShSpeed = Utils.findRequiredViewAsType(source, R.id.tv_sh_speed, "field 'tvShSpeed'", TextView.class);
    target.tvShArrival = Utils.findRequiredViewAsType(source, R.id.tv_sh_arrival, "field 'tvShArrival'", TextView.class);
    target.tvShLast = Utils.findRequiredViewAsType(source, R.id.tv_sh_last, "field 'tvShLast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NaviShipDetailActivity target = this.target;
    // A second unbind finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to views of a layout that is being torn
    // down.
    target.leftImg = null;
    target.tvShName = null;
    target.tvShNation = null;
    target.tvShMmsi = null;
    target.tvShCallSign = null;
    target.tvShImo = null;
    target.tvShType = null;
    target.tvShLw = null;
    target.tvShLl = null;
    target.tvShDest = null;
    target.tvShHeading = null;
    target.tvShSpeed = null;
    target.tvShArrival = null;
    target.tvShLast = null;
  }
}
