/*
 * Fills the back icon, WebView and confirm-text fields of a ProtocolActivity from a root view, so
 * they are set before the activity uses them. On unbind it clears all three. The stored target
 * also shows whether the binding is still live.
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

public class ProtocolActivity_ViewBinding implements Unbinder {
  private ProtocolActivity target;

  @UiThread
  public ProtocolActivity_ViewBinding(ProtocolActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wvWeb'", WebView.class);
    target.tvProtocolOk = Utils.findRequiredViewAsType(source, R.id.tv_protocol_ok, "field 'tvProtocolOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolActivity target = this.target;
    // Because target is cleared right after this check, unbind succeeds once, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.wvWeb = null;
    target.tvProtocolOk = null;
  }
}
