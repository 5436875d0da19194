/*
 * Binds seven views of the aerial screen from a root view into AerialActivity's fields and clears
 * them on unbind. Each lookup fails fast, naming the quoted field, if the id is absent or, for the
 * typed lookups, the view has the wrong class.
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

public class AerialActivity_ViewBinding implements Unbinder {
  private AerialActivity target;

  @UiThread
  public AerialActivity_ViewBinding(AerialActivity target, View source) {
    this.target = target;

    target.backLl = Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    target.tvAerialBuy = Utils.findRequiredViewAsType(source, R.id.tv_aerial_buy, "field 'tvAerialBuy'", TextView.class);
    target.tvAerialConnect = Utils.findRequiredViewAsType(source, R.id.tv_aerial_connect, "field 'tvAerialConnect'", TextView.class);
    target.tvAerialShare = Utils.findRequiredViewAsType(source, R.id.tv_aerial_share, "field 'tvAerialShare'", TextView.class);
    target.rlQrImage = Utils.findRequiredViewAsType(source, R.id.rl_qr_image, "field 'rlQrImage'", RelativeLayout.class);
    // vQrBg is a plain View field, so the untyped lookup needs no class check.
    target.vQrBg = Utils.findRequiredView(source, R.id.v_qr_bg, "field 'vQrBg'");
    target.ivQrImage = Utils.findRequiredViewAsType(source, R.id.iv_qr_image, "field 'ivQrImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AerialActivity target = this.target;
    // Unbinding twice throws, since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the activity's references to each of its bound views.
    target.backLl = null;
    target.tvAerialBuy = null;
    target.tvAerialConnect = null;
    target.tvAerialShare = null;
    target.rlQrImage = null;
    target.vQrBg = null;
    target.ivQrImage = null;
  }
}
