/*
 * Binds JSWebActivity's back image, title text and jsbridge BridgeWebView to its fields by id and
 * type, and clears them in unbind.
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

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class JSWebActivity_ViewBinding implements Unbinder {
  private JSWebActivity target;

  @UiThread
  public JSWebActivity_ViewBinding(JSWebActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // The web view is fetched as BridgeWebView, so the layout's bdg_web_view must be that class or
    // a subclass of it, or construction throws.
    target.bdgWebView = Utils.findRequiredViewAsType(source, R.id.bdg_web_view, "field 'bdgWebView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JSWebActivity target = this.target;
    // Rejects a second unbind, since the reference is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.titleTv = null;
    target.bdgWebView = null;
  }
}
