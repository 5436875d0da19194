/*
 * Binds the eight views of the new-password screen to the activity's fields by resource id, and
 * clears them again in unbind. vLoginProgress is looked up as a plain View, so any view class at
 * that id is accepted. Every other field is type-checked against its declared class. The binding
 * must be created after the layout is set, and unbind may be called only once.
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

public class NewPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private NewPasswordActivity target;

  @UiThread
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    // No class check here, since the field is declared as View.
    target.vLoginProgress = Utils.findRequiredView(source, R.id.v_login_progress, "field 'vLoginProgress'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    // Both password fields must be EditText in the layout, because the activity reads their text
    // on the complete click.
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'confirmPasswordEt'", EditText.class);
    target.completeTv = Utils.findRequiredViewAsType(source, R.id.complete_tv, "field 'completeTv'", TextView.class);
    target.pbLogin = Utils.findRequiredViewAsType(source, R.id.pb_login, "field 'pbLogin'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPasswordActivity target = this.target;
    // A repeated unbind throws here instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any click handler that still reads these fields would see null.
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
