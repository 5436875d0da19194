/*
 * Connects TBSWebActivity's ten view fields to views found by id under a source view. These
 * include a back image, a title, a TBSBridgeWebView, QR-image views and payment-loading views.
 * unbind clears the stored activity and then every field. A second unbind throws
 * IllegalStateException.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.yhh.tbs.jsbridge.TBSBridgeWebView;

public class TBSWebActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. A null value marks the bindings as already cleared.
   */
  private TBSWebActivity target;

  @UiThread
  public TBSWebActivity_ViewBinding(TBSWebActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // The web view is cast to TBSBridgeWebView, so the layout view with this id must be of that
    // type.
    target.bdgWebView = Utils.findRequiredViewAsType(source, R.id.bdg_web_view, "field 'bdgWebView'", TBSBridgeWebView.class);
    target.rlHolder = Utils.findRequiredViewAsType(source, R.id.rl_holder, "field 'rlHolder'", RelativeLayout.class);
    target.rlQrImage = Utils.findRequiredViewAsType(source, R.id.rl_qr_image, "field 'rlQrImage'", RelativeLayout.class);
    // This lookup has no type argument, so the field is assigned as a plain View.
    target.vQrBg = Utils.findRequiredView(source, R.id.v_qr_bg, "field 'vQrBg'");
    target.ivQrImage = Utils.findRequiredViewAsType(source, R.id.iv_qr_image, "field 'ivQrImage'", ImageView.class);
    target.llPayLoading = Utils.findRequiredViewAsType(source, R.id.ll_pay_loading, "field 'llPayLoading'", LinearLayout.class);
    target.tvPayLoading = Utils.findRequiredViewAsType(source, R.id.tv_pay_loading, "field 'tvPayLoading'", TextView.class);
    target.ivPayLoading = Utils.findRequiredViewAsType(source, R.id.iv_pay_loading, "field 'ivPayLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TBSWebActivity target = this.target;
    // Refuses a repeated unbind instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null and must not be touched.
    target.leftImg = null;
    target.titleTv = null;
    target.bdgWebView = null;
    target.rlHolder = null;
    target.rlQrImage = null;
    target.vQrBg = null;
    target.ivQrImage = null;
    target.llPayLoading = null;
    target.tvPayLoading = null;
    target.ivPayLoading = null;
  }
}
