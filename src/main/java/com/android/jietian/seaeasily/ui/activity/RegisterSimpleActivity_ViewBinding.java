/*
 * Looks up the registration screen's views in a root view, stores them in the given activity's
 * fields, and clears those fields again on unbind. The constructor does every lookup at once, so
 * an id missing from the inflated layout fails there and not later on first use. The target
 * reference also serves as the bound/unbound flag, so unbind may run at most once per instance.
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

public class RegisterSimpleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as released.
   */
  private RegisterSimpleActivity target;

  @UiThread
  public RegisterSimpleActivity_ViewBinding(RegisterSimpleActivity target, View source) {
    this.target = target;

    // Bound as a plain View with no cast, so the layout may use any widget type under this id.
    target.vLoginProgress = Utils.findRequiredView(source, R.id.v_login_progress, "field 'vLoginProgress'");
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
    RegisterSimpleActivity target = this.target;
    // A second call throws instead of passing silently, so a double release shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes any later unbind hit the exception
    // above.
    this.target = null;

    // Nulling each field drops the activity's references into the view tree, so those views can be
    // collected even while the activity object is still held.
    target.vLoginProgress = null;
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
