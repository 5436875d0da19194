/*
 * Binds the login screen's view fields to their layout views and releases them again. The
 * constructor finds each view by id in source, casts it to the field's type and assigns it to the
 * target activity; findRequiredViewAsType throws an exception naming the field when a view is
 * missing. unbind clears every field and the stored target, so it can succeed only once.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class PasswordLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; null afterwards marks the bindings as cleared.
   */
  private PasswordLoginActivity target;

  @UiThread
  public PasswordLoginActivity_ViewBinding(PasswordLoginActivity target, View source) {
    this.target = target;

    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.tvLoginRegister = Utils.findRequiredViewAsType(source, R.id.tv_login_register, "field 'tvLoginRegister'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", TextView.class);
    target.tvLoginForget = Utils.findRequiredViewAsType(source, R.id.tv_login_forget, "field 'tvLoginForget'", TextView.class);
    target.llLoginProtocol = Utils.findRequiredViewAsType(source, R.id.ll_login_protocol, "field 'llLoginProtocol'", LinearLayout.class);
    target.ivLoginProtocol = Utils.findRequiredViewAsType(source, R.id.iv_login_protocol, "field 'ivLoginProtocol'", ImageView.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.llLoginPh = Utils.findRequiredViewAsType(source, R.id.ll_login_ph, "field 'llLoginPh'", LinearLayout.class);
    target.ivLoginPh = Utils.findRequiredViewAsType(source, R.id.iv_login_ph, "field 'ivLoginPh'", ImageView.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordLoginActivity target = this.target;
    // A second unbind call reaches this check and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEt = null;
    target.tvLoginRegister = null;
    target.phoneEt = null;
    target.loginTv = null;
    target.tvLoginForget = null;
    target.llLoginProtocol = null;
    target.ivLoginProtocol = null;
    target.tvProtocol = null;
    target.llLoginPh = null;
    target.ivLoginPh = null;
    target.llQq = null;
    target.llWechat = null;
  }
}
