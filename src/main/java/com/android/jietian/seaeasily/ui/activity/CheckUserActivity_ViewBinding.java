/*
 * Binds CheckUserActivity's back image, phone field and next button by id from source into the
 * activity's fields, in the ButterKnife Unbinder style. Each lookup fails if its view is missing
 * or has another type. unbind nulls the fields and the target.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class CheckUserActivity_ViewBinding implements Unbinder {
  private CheckUserActivity target;

  @UiThread
  public CheckUserActivity_ViewBinding(CheckUserActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.tvCheckUserNext = Utils.findRequiredViewAsType(source, R.id.tv_check_user_next, "field 'tvCheckUserNext'", TextView.class);
    target.etCheckUserPhone = Utils.findRequiredViewAsType(source, R.id.et_check_user_phone, "field 'etCheckUserPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckUserActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.tvCheckUserNext = null;
    target.etCheckUserPhone = null;
  }
}
