/*
 * Connects the eighteen view fields of ShipNavDetailActivity to views found by id under a source
 * view, and clears them on unbind. The constructor stores the activity and assigns each field in
 * turn. unbind drops the stored activity first, then sets every field back to null. A repeated
 * unbind throws IllegalStateException because the stored activity is already gone. The activity's
 * view fields are usable only between these two calls.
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

public class ShipNavDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are bound. A null value means unbind has already run.
   */
  private ShipNavDetailActivity target;

  @UiThread
  public ShipNavDetailActivity_ViewBinding(ShipNavDetailActivity target, View source) {
    this.target = target;

    // Each call finds the view by id and casts it to the declared widget type. The quoted field
    // name appears in ButterKnife's error message if the view cannot be found.
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.tvShName = Utils.findRequiredViewAsType(source, R.id.tv_sh_name, "field 'tvShName'", TextView.class);
    target.tvShMmsi = Utils.findRequiredViewAsType(source, R.id.tv_sh_mmsi, "field 'tvShMmsi'", TextView.class);
    target.tvShCallSign = Utils.findRequiredViewAsType(source, R.id.tv_sh_call_sign, "field 'tvShCallSign'", TextView.class);
    target.tvShImo = Utils.findRequiredViewAsType(source, R.id.tv_sh_imo, "field 'tvShImo'", TextView.class);
    target.tvShHeading = Utils.findRequiredViewAsType(source, R.id.tv_sh_heading, "field 'tvShHeading'", TextView.class);
    target.tvShRailing = Utils.findRequiredViewAsType(source, R.id.tv_sh_railing, "field 'tvShRailing'", TextView.class);
    target.tvShSpeed = Utils.findRequiredViewAsType(source, R.id.tv_sh_speed, "field 'tvShSpeed'", TextView.class);
    target.tvShType = Utils.findRequiredViewAsType(source, R.id.tv_sh_type, "field 'tvShType'", TextView.class);
    target.tvShState = Utils.findRequiredViewAsType(source, R.id.tv_sh_state, "field 'tvShState'", TextView.class);
    target.tvShLw = Utils.findRequiredViewAsType(source, R.id.tv_sh_lw, "field 'tvShLw'", TextView.class);
    target.tvShDraught = Utils.findRequiredViewAsType(source, R.id.tv_sh_draught, "field 'tvShDraught'", TextView.class);
    target.tvShLat = Utils.findRequiredViewAsType(source, R.id.tv_sh_lat, "field 'tvShLat'", TextView.class);
    target.tvShLon = Utils.findRequiredViewAsType(source, R.id.tv_sh_lon, "field 'tvShLon'", TextView.class);
    target.tvShDest = Utils.findRequiredViewAsType(source, R.id.tv_sh_dest, "field 'tvShDest'", TextView.class);
    target.tvShEta = Utils.findRequiredViewAsType(source, R.id.tv_sh_eta, "field 'tvShEta'", TextView.class);
    target.tvShLast = Utils.findRequiredViewAsType(source, R.id.tv_sh_last, "field 'tvShLast'", TextView.class);
    target.tvShDistance = Utils.findRequiredViewAsType(source, R.id.tv_sh_distance, "field 'tvShDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipNavDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that may
    // already have been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Once cleared, any use of the activity's view fields, such as in a delayed callback, would
    // throw a NullPointerException.
    target.leftImg = null;
    target.tvShName = null;
    target.tvShMmsi = null;
    target.tvShCallSign = null;
    target.tvShImo = null;
    target.tvShHeading = null;
    target.tvShRailing = null;
    target.tvShSpeed = null;
    target.tvShType = null;
    target.tvShState = null;
    target.tvShLw = null;
    target.tvShDraught = null;
    target.tvShLat = null;
    target.tvShLon = null;
    target.tvShDest = null;
    target.tvShEta = null;
    target.tvShLast = null;
    target.tvShDistance = null;
  }
}
