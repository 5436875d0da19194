/*
 * Connects the @BindView fields of RegisterPasswordActivity to views found under the given root
 * view, and clears them again in unbind. Each lookup uses a required find, which throws if the id
 * is missing or the view has the wrong type, so the layout must contain all eight ids. unbind
 * works only once, because it nulls target before clearing the fields.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class RegisterPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. Null marks the bindings as cleared.
   */
  private RegisterPasswordActivity target;

  @UiThread
  public RegisterPasswordActivity_ViewBinding(RegisterPasswordActivity target, View source) {
    this.target = target;

    // The quoted field description is used in the exception message when the view is missing or
    // has the wrong type.
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    // Bound as a plain View, so no type check is made for this id.
    target.vLoginProgress = Utils.findRequiredView(source, R.id.v_login_progress, "field 'vLoginProgress'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'confirmPasswordEt'", EditText.class);
    target.completeTv = Utils.findRequiredViewAsType(source, R.id.complete_tv, "field 'completeTv'", TextView.class);
    target.pbLogin = Utils.findRequiredViewAsType(source, R.id.pb_login, "field 'pbLogin'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPasswordActivity target = this.target;
    // A second unbind reaches this line and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.vLoginProgress = null;
    target.titleTv = null;
    target.rightImg = null;
    target.passwordEt = null;
    target.confirmPasswordEt = null;
    target.completeTv = null;
    target.pbLogin = null;
  }
}
