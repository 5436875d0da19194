/*
 * Binds LoginRegisterActivity's two TextView fields from the given root view through ButterKnife
 * and clears them again on unbind. findRequiredViewAsType throws if an id is missing or has the
 * wrong view type.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
  private LoginRegisterActivity target;

  @UiThread
  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target, View source) {
    this.target = target;

    target.tvLrLogin = Utils.findRequiredViewAsType(source, R.id.tv_lr_login, "field 'tvLrLogin'", TextView.class);
    target.tvLrRegister = Utils.findRequiredViewAsType(source, R.id.tv_lr_register, "field 'tvLrRegister'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegisterActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLrLogin = null;
    target.tvLrRegister = null;
  }
}
