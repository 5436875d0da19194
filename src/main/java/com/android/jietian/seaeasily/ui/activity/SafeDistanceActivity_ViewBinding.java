/*
 * Binds the six views of the safety-distance screen into the activity's fields, each cast to its
 * declared type, and releases them on unbind. Every lookup is required, so a layout that lacks any
 * of these ids, or holds a different widget type under one, fails when the binding is built and
 * not when the activity first touches the field. unbind may run once; a second call throws.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.SafeView;

public class SafeDistanceActivity_ViewBinding implements Unbinder {
  private SafeDistanceActivity target;

  @UiThread
  public SafeDistanceActivity_ViewBinding(SafeDistanceActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.rlSafeRadius = Utils.findRequiredViewAsType(source, R.id.rl_safe_radius, "field 'rlSafeRadius'", RelativeLayout.class);
    target.rlSafeDegree = Utils.findRequiredViewAsType(source, R.id.rl_safe_degree, "field 'rlSafeDegree'", RelativeLayout.class);
    target.tvSafeDistance = Utils.findRequiredViewAsType(source, R.id.tv_safe_distance, "field 'tvSafeDistance'", TextView.class);
    target.tvSafeDegree = Utils.findRequiredViewAsType(source, R.id.tv_safe_degree, "field 'tvSafeDegree'", TextView.class);
    // SafeView is an app widget, so the layout must declare that class or a subclass of it for the
    // cast to pass.
    target.svSafe = Utils.findRequiredViewAsType(source, R.id.sv_safe, "field 'svSafe'", SafeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeDistanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.rlSafeRadius = null;
    target.rlSafeDegree = null;
    target.tvSafeDistance = null;
    target.tvSafeDegree = null;
    target.svSafe = null;
  }
}
