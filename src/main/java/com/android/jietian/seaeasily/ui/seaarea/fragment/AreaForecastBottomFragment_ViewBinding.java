/*
 * Connects AreaForecastBottomFragment to its layout. The constructor looks up each of the twelve
 * views by id in the source view, casts it to the field's type and stores it in the fragment, and
 * unbind clears those fields again. The fragment's @BindView fields are null before this
 * constructor runs and after unbind, so code that uses them must run between the two.
 */
package com.android.jietian.seaeasily.ui.seaarea.fragment;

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

public class AreaForecastBottomFragment_ViewBinding implements Unbinder {
  private AreaForecastBottomFragment target;

  @UiThread
  public AreaForecastBottomFragment_ViewBinding(AreaForecastBottomFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time, with the quoted field name in its message, when
    // an id is missing or the view has another type, so a layout mismatch shows up here rather
    // than as a later null.
    target.seaNameTv = Utils.findRequiredViewAsType(source, R.id.sea_name_tv, "field 'seaNameTv'", TextView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'closeImg'", ImageView.class);
    target.bottomViewpager = Utils.findRequiredViewAsType(source, R.id.bottom_viewpager, "field 'bottomViewpager'", ViewPager.class);
    target.bottomPlotLl = Utils.findRequiredViewAsType(source, R.id.bottom_plot_ll, "field 'bottomPlotLl'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.windRb = Utils.findRequiredViewAsType(source, R.id.wind_rb, "field 'windRb'", RadioButton.class);
    target.waveRb = Utils.findRequiredViewAsType(source, R.id.wave_rb, "field 'waveRb'", RadioButton.class);
    target.visRb = Utils.findRequiredViewAsType(source, R.id.vis_rb, "field 'visRb'", RadioButton.class);
    target.dayTimeTv = Utils.findRequiredViewAsType(source, R.id.day_time_tv, "field 'dayTimeTv'", TextView.class);
    target.warningDateTv = Utils.findRequiredViewAsType(source, R.id.warning_date_tv, "field 'warningDateTv'", TextView.class);
    target.leftArrowImg = Utils.findRequiredViewAsType(source, R.id.left_arrow_img, "field 'leftArrowImg'", TextView.class);
    target.rightArrowImg = Utils.findRequiredViewAsType(source, R.id.right_arrow_img, "field 'rightArrowImg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaForecastBottomFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly doing nothing;
    // @CallSuper requires any override to call this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the view tree.
    target.seaNameTv = null;
    target.closeImg = null;
    target.bottomViewpager = null;
    target.bottomPlotLl = null;
    target.radioGroup = null;
    target.windRb = null;
    target.waveRb = null;
    target.visRb = null;
    target.dayTimeTv = null;
    target.warningDateTv = null;
    target.leftArrowImg = null;
    target.rightArrowImg = null;
  }
}
