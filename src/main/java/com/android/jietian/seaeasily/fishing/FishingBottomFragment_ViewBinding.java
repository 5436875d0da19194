/*
 * Binds FishingBottomFragment's annotated view fields to views found by id in the given root view,
 * and clears them again on unbind. The constructor fills all twelve fields at once; unbind nulls
 * the same twelve.
 */
package com.android.jietian.seaeasily.fishing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

public class FishingBottomFragment_ViewBinding implements Unbinder {
  private FishingBottomFragment target;

  @UiThread
  public FishingBottomFragment_ViewBinding(FishingBottomFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the stated type, otherwise it fails with an
    // exception naming the field.
    target.fishingNameTv = Utils.findRequiredViewAsType(source, R.id.fishing_name_tv, "field 'fishingNameTv'", TextView.class);
    target.leftArrowImg = Utils.findRequiredViewAsType(source, R.id.left_arrow_img, "field 'leftArrowImg'", TextView.class);
    target.dayTimeTv = Utils.findRequiredViewAsType(source, R.id.day_time_tv, "field 'dayTimeTv'", TextView.class);
    target.rightArrowImg = Utils.findRequiredViewAsType(source, R.id.right_arrow_img, "field 'rightArrowImg'", TextView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'closeImg'", ImageView.class);
    target.warningDateTv = Utils.findRequiredViewAsType(source, R.id.warning_date_tv, "field 'warningDateTv'", TextView.class);
    target.windRb = Utils.findRequiredViewAsType(source, R.id.wind_rb, "field 'windRb'", RadioButton.class);
    target.wavaRb = Utils.findRequiredViewAsType(source, R.id.wava_rb, "field 'wavaRb'", RadioButton.class);
    target.visRb = Utils.findRequiredViewAsType(source, R.id.vis_rb, "field 'visRb'", RadioButton.class);
    target.fishingRg = Utils.findRequiredViewAsType(source, R.id.fishing_rg, "field 'fishingRg'", RadioGroup.class);
    target.bottomViewpager = Utils.findRequiredViewAsType(source, R.id.bottom_viewpager, "field 'bottomViewpager'", ViewPager.class);
    target.bottomPlotLl = Utils.findRequiredViewAsType(source, R.id.bottom_plot_ll, "field 'bottomPlotLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FishingBottomFragment target = this.target;
    // The target is cleared before the fields, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.fishingNameTv = null;
    target.leftArrowImg = null;
    target.dayTimeTv = null;
    target.rightArrowImg = null;
    target.closeImg = null;
    target.warningDateTv = null;
    target.windRb = null;
    target.wavaRb = null;
    target.visRb = null;
    target.fishingRg = null;
    target.bottomViewpager = null;
    target.bottomPlotLl = null;
  }
}
