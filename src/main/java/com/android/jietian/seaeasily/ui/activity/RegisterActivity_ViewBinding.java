/*
 * Connects RegisterActivity's view fields to the views in its layout and releases them again
 * through ButterKnife's Unbinder. The constructor looks each id up under source and stores the
 * view on the target. Any missing or wrongly typed view makes the lookup fail. unbind clears the
 * same fields and may run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // vLoginProgress is bound as a plain View with no type check; the other lookups also check the
    // view class. The quoted field name appears in the error if a view is absent or of the wrong
    // type.
    target.vLoginProgress = Utils.findRequiredView(source, R.id.v_login_progress, "field 'vLoginProgress'");
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.tvRegisterNext = Utils.findRequiredViewAsType(source, R.id.tv_register_next, "field 'tvRegisterNext'", TextView.class);
    target.pbRegisterLoading = Utils.findRequiredViewAsType(source, R.id.pb_register_loading, "field 'pbRegisterLoading'", ProgressBar.class);
    target.tvRegisterCode = Utils.findRequiredViewAsType(source, R.id.tv_register_code, "field 'tvRegisterCode'", TextView.class);
    target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", EditText.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditText.class);
    target.llHolder = Utils.findRequiredViewAsType(source, R.id.ll_holder, "field 'llHolder'", LinearLayout.class);
    target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.tvCodeCancel = Utils.findRequiredViewAsType(source, R.id.tv_code_cancel, "field 'tvCodeCancel'", TextView.class);
    target.tvCodeCode = Utils.findRequiredViewAsType(source, R.id.tv_code_code, "field 'tvCodeCode'", TextView.class);
    target.pbCode = Utils.findRequiredViewAsType(source, R.id.pb_code, "field 'pbCode'", ProgressBar.class);
    target.llLoginProtocol = Utils.findRequiredViewAsType(source, R.id.ll_login_protocol, "field 'llLoginProtocol'", LinearLayout.class);
    target.ivLoginProtocol = Utils.findRequiredViewAsType(source, R.id.iv_login_protocol, "field 'ivLoginProtocol'", ImageView.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so this binder no longer holds the activity.
    this.target = null;

    // Nulls every bound field, so the activity keeps no references to its views; any later use of
    // these fields will throw a NullPointerException.
    target.vLoginProgress = null;
    target.leftImg = null;
    target.tvRegisterNext = null;
    target.pbRegisterLoading = null;
    target.tvRegisterCode = null;
    target.etRegisterPhone = null;
    target.etRegisterCode = null;
    target.llHolder = null;
    target.llClose = null;
    target.etCode = null;
    target.ivCode = null;
    target.tvCodeCancel = null;
    target.tvCodeCode = null;
    target.pbCode = null;
    target.llLoginProtocol = null;
    target.ivLoginProtocol = null;
    target.tvProtocol = null;
  }
}
