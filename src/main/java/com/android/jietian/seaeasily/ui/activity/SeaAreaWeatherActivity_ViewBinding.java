/*
 * Wires the sea-area weather screen's views into SeaAreaWeatherActivity's fields and routes taps
 * on the back image to its onBackHome method. It also keeps the clicked view itself, so that
 * unbind can detach the listener, which captures the activity and would otherwise keep it
 * reachable through the view. Lookups run once in the constructor and fail there on any missing id
 * or wrong type. unbind reverses both the field writes and the listener, and may run only once.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.MapView;
import com.android.jietian.seaeasily.View.GestureLayout;

public class SeaAreaWeatherActivity_ViewBinding implements Unbinder {
  private SeaAreaWeatherActivity target;

  /**
   * Kept apart from target.leftImg because unbind nulls that field before it removes the listener,
   * and it still needs the view at that point.
   */
  private View leftImgView;

  @UiThread
  public SeaAreaWeatherActivity_ViewBinding(final SeaAreaWeatherActivity target, View source) {
    this.target = target;

    // One lookup serves both the field and the click handler; the description string names both,
    // so a missing id reports each use.
    View view;
    view = Utils.findRequiredView(source, R.id.left_img, "field 'leftImg' and method 'onBackHome'");
    // castView checks that the found view is an ImageView; findRequiredView above only checks that
    // it exists.
    target.leftImg = Utils.castView(view, R.id.left_img, "field 'leftImg'", ImageView.class);
    leftImgView = view;
    // The debouncing listener ignores taps that arrive before the main thread has finished with
    // the current one, so a quick double tap calls onBackHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackHome();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.bottomFragmentContent = Utils.findRequiredViewAsType(source, R.id.bottom_fragment_content, "field 'bottomFragmentContent'", RelativeLayout.class);
    target.dateTimeTv = Utils.findRequiredViewAsType(source, R.id.date_time_tv, "field 'dateTimeTv'", TextView.class);
    target.progressBarLl = Utils.findRequiredViewAsType(source, R.id.progressBar_ll, "field 'progressBarLl'", LinearLayout.class);
    target.timelineLv = Utils.findRequiredViewAsType(source, R.id.timeline_lv, "field 'timelineLv'", ListView.class);
    target.timelineBtn = Utils.findRequiredViewAsType(source, R.id.timeline_btn, "field 'timelineBtn'", LinearLayout.class);
    target.timelineLl = Utils.findRequiredViewAsType(source, R.id.timeline_ll, "field 'timelineLl'", GestureLayout.class);
    target.timeAxisRl = Utils.findRequiredViewAsType(source, R.id.time_axis_rl, "field 'timeAxisRl'", RelativeLayout.class);
    target.updateTimeTv = Utils.findRequiredViewAsType(source, R.id.update_time_tv, "field 'updateTimeTv'", TextView.class);
    target.btnCenterImg = Utils.findRequiredViewAsType(source, R.id.btn_center_img, "field 'btnCenterImg'", ImageView.class);
    // Left as a plain View, so any widget type may sit under this id.
    target.seaAreaView = Utils.findRequiredView(source, R.id.sea_area_view, "field 'seaAreaView'");
    target.specialtyRb = Utils.findRequiredViewAsType(source, R.id.specialty_rb, "field 'specialtyRb'", RadioButton.class);
    target.simpleRb = Utils.findRequiredViewAsType(source, R.id.simple_rb, "field 'simpleRb'", RadioButton.class);
    target.modeRg = Utils.findRequiredViewAsType(source, R.id.mode_rg, "field 'modeRg'", RadioGroup.class);
    target.copyRightTv = Utils.findRequiredViewAsType(source, R.id.copy_right_tv, "field 'copyRightTv'", TextView.class);
    target.weatherSituationTv = Utils.findRequiredViewAsType(source, R.id.weather_situation_Tv, "field 'weatherSituationTv'", TextView.class);
    target.modeTv = Utils.findRequiredViewAsType(source, R.id.mode_tv, "field 'modeTv'", TextView.class);
    target.insductionImg = Utils.findRequiredViewAsType(source, R.id.insduction_img, "field 'insductionImg'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeaAreaWeatherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.titleTv = null;
    target.tvRight = null;
    target.mapView = null;
    target.bottomFragmentContent = null;
    target.dateTimeTv = null;
    target.progressBarLl = null;
    target.timelineLv = null;
    target.timelineBtn = null;
    target.timelineLl = null;
    target.timeAxisRl = null;
    target.updateTimeTv = null;
    target.btnCenterImg = null;
    target.seaAreaView = null;
    target.specialtyRb = null;
    target.simpleRb = null;
    target.modeRg = null;
    target.copyRightTv = null;
    target.weatherSituationTv = null;
    target.modeTv = null;
    target.insductionImg = null;
    target.imgRight = null;

    // Removing the listener drops the anonymous class's hold on the activity; leftImgView is then
    // nulled so that this binding keeps no view either.
    leftImgView.setOnClickListener(null);
    leftImgView = null;
  }
}
