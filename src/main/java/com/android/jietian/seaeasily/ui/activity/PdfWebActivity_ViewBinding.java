/*
 * Looks up the back icon, title text and WebView of a PdfWebActivity in a given root view and
 * stores them in its fields. On unbind it nulls those fields. Each lookup is required, so a
 * missing id or a wrong view type fails during construction.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class PdfWebActivity_ViewBinding implements Unbinder {
  private PdfWebActivity target;

  @UiThread
  public PdfWebActivity_ViewBinding(PdfWebActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wvWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfWebActivity target = this.target;
    // target is cleared right after this check, so calling unbind a second time throws instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.wvWeb = null;
  }
}
