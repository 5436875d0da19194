/*
 * Binds the views of BindPhoneSimpleActivity's layout to that activity's fields, following the
 * ButterKnife Unbinder pattern. The constructor looks up each id in source, casts it to the
 * expected widget type and assigns it to the matching target field; ButterKnife's
 * findRequiredViewAsType fails if a view is missing or has another type. unbind later clears those
 * fields and drops the target reference.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class BindPhoneSimpleActivity_ViewBinding implements Unbinder {
  private BindPhoneSimpleActivity target;

  @UiThread
  public BindPhoneSimpleActivity_ViewBinding(BindPhoneSimpleActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.tvRegisterNext = Utils.findRequiredViewAsType(source, R.id.tv_register_next, "field 'tvRegisterNext'", TextView.class);
    target.pbRegisterLoading = Utils.findRequiredViewAsType(source, R.id.pb_register_loading, "field 'pbRegisterLoading'", ProgressBar.class);
    target.tvRegisterCode = Utils.findRequiredViewAsType(source, R.id.tv_register_code, "field 'tvRegisterCode'", TextView.class);
    target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", EditText.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditText.class);
    target.llLoginProtocol = Utils.findRequiredViewAsType(source, R.id.ll_login_protocol, "field 'llLoginProtocol'", LinearLayout.class);
    target.ivLoginProtocol = Utils.findRequiredViewAsType(source, R.id.iv_login_protocol, "field 'ivLoginProtocol'", ImageView.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneSimpleActivity target = this.target;
    // unbind works only once: a second call finds target already null and throws, instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity's views be garbage-collected even while the activity
    // object is still referenced.
    target.leftImg = null;
    target.tvRegisterNext = null;
    target.pbRegisterLoading = null;
    target.tvRegisterCode = null;
    target.etRegisterPhone = null;
    target.etRegisterCode = null;
    target.llLoginProtocol = null;
    target.ivLoginProtocol = null;
    target.tvProtocol = null;
  }
}
