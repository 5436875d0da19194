/*
 * Assigns the title TextView, back image and content TextView from a root view to
 * BannerDetailActivity's fields, and sets them back to null on unbind.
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

public class BannerDetailActivity_ViewBinding implements Unbinder {
  private BannerDetailActivity target;

  @UiThread
  public BannerDetailActivity_ViewBinding(BannerDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the
    // requested class.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerDetailActivity target = this.target;
    // A second unbind call throws, since the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.leftImg = null;
    target.tvContent = null;
  }
}
