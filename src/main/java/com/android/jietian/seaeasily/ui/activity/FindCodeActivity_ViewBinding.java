/*
 * Connects a FindCodeActivity instance to the views of an already inflated layout, and later
 * releases them. The constructor looks up twelve views by resource id under the given root, checks
 * the type of each, and stores it in the matching field of the activity. unbind then clears those
 * fields and this object's own reference. The constructor must run before the activity uses those
 * fields, and unbind may run only once.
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

public class FindCodeActivity_ViewBinding implements Unbinder {
  private FindCodeActivity target;

  @UiThread
  public FindCodeActivity_ViewBinding(FindCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted string names the field in that error message.
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.tvRegisterNext = Utils.findRequiredViewAsType(source, R.id.tv_register_next, "field 'tvRegisterNext'", TextView.class);
    target.pbRegisterLoading = Utils.findRequiredViewAsType(source, R.id.pb_register_loading, "field 'pbRegisterLoading'", ProgressBar.class);
    target.tvRegisterCode = Utils.findRequiredViewAsType(source, R.id.tv_register_code, "field 'tvRegisterCode'", TextView.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditText.class);
    target.llHolder = Utils.findRequiredViewAsType(source, R.id.ll_holder, "field 'llHolder'", LinearLayout.class);
    target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.tvCodeCancel = Utils.findRequiredViewAsType(source, R.id.tv_code_cancel, "field 'tvCodeCancel'", TextView.class);
    target.tvCodeCode = Utils.findRequiredViewAsType(source, R.id.tv_code_code, "field 'tvCodeCode'", TextView.class);
    target.pbCode = Utils.findRequiredViewAsType(source, R.id.pb_code, "field 'pbCode'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindCodeActivity target = this.target;
    // A second unbind call hits this guard, because the first call nulled the reference just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected while the activity object still exists.
    target.leftImg = null;
    target.tvRegisterNext = null;
    target.pbRegisterLoading = null;
    target.tvRegisterCode = null;
    target.etRegisterCode = null;
    target.llHolder = null;
    target.llClose = null;
    target.etCode = null;
    target.ivCode = null;
    target.tvCodeCancel = null;
    target.tvCodeCode = null;
    target.pbCode = null;
  }
}
