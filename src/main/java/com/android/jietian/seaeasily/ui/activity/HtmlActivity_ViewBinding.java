/*
 * Binds HtmlActivity's back image, title view and HTML text view by id and type, throwing if any
 * of them is absent, and nulls them in unbind.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class HtmlActivity_ViewBinding implements Unbinder {
  private HtmlActivity target;

  @UiThread
  public HtmlActivity_ViewBinding(HtmlActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHtml = Utils.findRequiredViewAsType(source, R.id.tv_html, "field 'tvHtml'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlActivity target = this.target;
    // Only the first unbind gets past this check; the reference is cleared next, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code that reads them after unbind
    // would get null.
    target.leftImg = null;
    target.tvTitle = null;
    target.tvHtml = null;
  }
}
