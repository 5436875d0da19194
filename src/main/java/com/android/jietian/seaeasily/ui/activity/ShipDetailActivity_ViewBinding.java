/*
 * Connects ShipDetailActivity's twelve view fields to views found by id under a source view, and
 * disconnects them again. The constructor stores the activity and assigns each field. unbind
 * clears both the stored activity and every field. The activity's fields are null before the
 * constructor runs and again after unbind, so code that reads them must run in between.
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

public class ShipDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value here marks the bindings as already cleared.
   */
  private ShipDetailActivity target;

  @UiThread
  public ShipDetailActivity_ViewBinding(ShipDetailActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type. The quoted field name is
    // used in ButterKnife's error message if a required view cannot be found.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipDetailActivity target = this.target;
    // A second call to unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind fails straight
    // away.
    this.target = null;

    // After these assignments, any access to the activity's view fields would throw a
    // NullPointerException.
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
  }
}
