/*
 * Attaches the five views that FindCodeSimpleActivity uses to its fields: it looks each one up by
 * id under the root view and checks its type. unbind clears them again. The constructor must run
 * before the activity touches those fields.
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

public class FindCodeSimpleActivity_ViewBinding implements Unbinder {
  private FindCodeSimpleActivity target;

  @UiThread
  public FindCodeSimpleActivity_ViewBinding(FindCodeSimpleActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws an exception naming the field given in the
    // string.
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.tvRegisterNext = Utils.findRequiredViewAsType(source, R.id.tv_register_next, "field 'tvRegisterNext'", TextView.class);
    target.pbRegisterLoading = Utils.findRequiredViewAsType(source, R.id.pb_register_loading, "field 'pbRegisterLoading'", ProgressBar.class);
    target.tvRegisterCode = Utils.findRequiredViewAsType(source, R.id.tv_register_code, "field 'tvRegisterCode'", TextView.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindCodeSimpleActivity target = this.target;
    // Guards against a second unbind; the reference is nulled right after, so only the first call
    // clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.tvRegisterNext = null;
    target.pbRegisterLoading = null;
    target.tvRegisterCode = null;
    target.etRegisterCode = null;
  }
}
