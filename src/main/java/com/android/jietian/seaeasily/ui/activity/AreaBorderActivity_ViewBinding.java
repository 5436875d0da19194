/*
 * Finds the back image and the RecyclerView in a root view, assigns them to AreaBorderActivity's
 * fields, and clears them on unbind, which may run only once.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class AreaBorderActivity_ViewBinding implements Unbinder {
  private AreaBorderActivity target;

  @UiThread
  public AreaBorderActivity_ViewBinding(AreaBorderActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    // Throws, naming the quoted field, if rv_list is missing or is not a RecyclerView.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaBorderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.rvList = null;
  }
}
