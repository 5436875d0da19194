/*
 * Binds the two views of a menu grid cell, the icon and the label, into a
 * ComprehensiveQueryActivity.MenuAdapter.ViewHolder. The holder's constructor triggers it through
 * ButterKnife.bind. unbind clears both fields and the target.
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

public class ComprehensiveQueryActivity$MenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ComprehensiveQueryActivity.MenuAdapter.ViewHolder target;

  @UiThread
  public ComprehensiveQueryActivity$MenuAdapter$ViewHolder_ViewBinding(
      ComprehensiveQueryActivity.MenuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.homeImg = Utils.findRequiredViewAsType(source, R.id.home_img, "field 'homeImg'", ImageView.class);
    target.homeMenuTv = Utils.findRequiredViewAsType(source, R.id.home_menu_tv, "field 'homeMenuTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComprehensiveQueryActivity.MenuAdapter.ViewHolder target = this.target;
    // Repeated unbinding throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeImg = null;
    target.homeMenuTv = null;
  }
}
