/*
 * Connects the settings screen's views to SettingActivity. The constructor resolves each id under
 * the inflated root, checks its class and assigns it to a field of the activity, and unbind clears
 * the activity reference and then every one of those fields. The two methods share only the target
 * field, which is non-null from a completed constructor until the first unbind. The activity's
 * fields must be reachable from this package for the direct assignments to compile.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled; unbind reads it and then sets it to null.
   */
  private SettingActivity target;

  /**
   * Runs on the UI thread and expects source to contain every id below; if one is missing or of
   * another class, the library throws with the quoted field name, for example field 'pbUpdate' for
   * pb_update.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.llAis = Utils.findRequiredViewAsType(source, R.id.ll_setting_ais, "field 'llAis'", LinearLayout.class);
    // llDownload is bound to the ll_setting_map id, so the id, not the field name, picks the row;
    // keep the constant in step with the layout when renaming.
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_setting_map, "field 'llDownload'", LinearLayout.class);
    target.tvAisState = Utils.findRequiredViewAsType(source, R.id.tv_setting_ais_state, "field 'tvAisState'", TextView.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_setting_mode, "field 'llMode'", LinearLayout.class);
    target.tvModeState = Utils.findRequiredViewAsType(source, R.id.tv_setting_mode_state, "field 'tvModeState'", TextView.class);
    // vBg uses the untyped lookup, so any View at v_bg is accepted and no class check is made.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.rlAis = Utils.findRequiredViewAsType(source, R.id.rl_setting_ais, "field 'rlAis'", RelativeLayout.class);
    target.tvAisNet = Utils.findRequiredViewAsType(source, R.id.tv_ais_net, "field 'tvAisNet'", TextView.class);
    target.tvAisOffline = Utils.findRequiredViewAsType(source, R.id.tv_ais_offline, "field 'tvAisOffline'", TextView.class);
    target.tvAisCancel = Utils.findRequiredViewAsType(source, R.id.tv_ais_cancel, "field 'tvAisCancel'", TextView.class);
    target.rlMode = Utils.findRequiredViewAsType(source, R.id.rl_setting_mode, "field 'rlMode'", RelativeLayout.class);
    target.tvModeHigh = Utils.findRequiredViewAsType(source, R.id.tv_mode_high, "field 'tvModeHigh'", TextView.class);
    target.tvModeLow = Utils.findRequiredViewAsType(source, R.id.tv_mode_low, "field 'tvModeLow'", TextView.class);
    target.tvModeCancel = Utils.findRequiredViewAsType(source, R.id.tv_mode_cancel, "field 'tvModeCancel'", TextView.class);
    target.llSettingAisTest = Utils.findRequiredViewAsType(source, R.id.ll_setting_ais_test, "field 'llSettingAisTest'", LinearLayout.class);
    target.llConnectState = Utils.findRequiredViewAsType(source, R.id.ll_setting_offline_connect_state, "field 'llConnectState'", LinearLayout.class);
    target.tvConnectState = Utils.findRequiredViewAsType(source, R.id.tv_setting_offline_connect_state, "field 'tvConnectState'", TextView.class);
    target.llAreaBorder = Utils.findRequiredViewAsType(source, R.id.ll_area_border, "field 'llAreaBorder'", LinearLayout.class);
    // Both switches must be the project's SwitchButton class; a plain widget placed at
    // btn_setting_fish or btn_setting_border would fail the class check at bind time.
    target.btnFishArea = Utils.findRequiredViewAsType(source, R.id.btn_setting_fish, "field 'btnFishArea'", SwitchButton.class);
    target.btnBorder = Utils.findRequiredViewAsType(source, R.id.btn_setting_border, "field 'btnBorder'", SwitchButton.class);
    target.llSettingDistance = Utils.findRequiredViewAsType(source, R.id.ll_setting_distance, "field 'llSettingDistance'", LinearLayout.class);
    target.llSettingUpdate = Utils.findRequiredViewAsType(source, R.id.ll_setting_update, "field 'llSettingUpdate'", LinearLayout.class);
    target.tvUpdateLast = Utils.findRequiredViewAsType(source, R.id.tv_update_last, "field 'tvUpdateLast'", TextView.class);
    target.tvUpdateNew = Utils.findRequiredViewAsType(source, R.id.tv_update_new, "field 'tvUpdateNew'", TextView.class);
    target.pbUpdate = Utils.findRequiredViewAsType(source, R.id.pb_update, "field 'pbUpdate'", ProgressBar.class);
    target.llSettingClear = Utils.findRequiredViewAsType(source, R.id.ll_setting_clear, "field 'llSettingClear'", LinearLayout.class);
    target.pbMyClearLoading = Utils.findRequiredViewAsType(source, R.id.pb_my_clear_loading, "field 'pbMyClearLoading'", ProgressBar.class);
    target.llSettingProtocol = Utils.findRequiredViewAsType(source, R.id.ll_setting_protocol, "field 'llSettingProtocol'", LinearLayout.class);
    target.llSettingAbout = Utils.findRequiredViewAsType(source, R.id.ll_setting_about, "field 'llSettingAbout'", LinearLayout.class);
    // Lookup order carries no meaning, because each call searches from source on its own, so a
    // view nested inside rl_setting_lat_popup can be resolved before that container is.
    target.tvSettingLatMinute = Utils.findRequiredViewAsType(source, R.id.tv_setting_lat_minute, "field 'tvSettingLatMinute'", TextView.class);
    target.llSettingLat = Utils.findRequiredViewAsType(source, R.id.ll_setting_lat, "field 'llSettingLat'", LinearLayout.class);
    target.tvModeMinute = Utils.findRequiredViewAsType(source, R.id.tv_mode_minute, "field 'tvModeMinute'", TextView.class);
    target.tvModeLat = Utils.findRequiredViewAsType(source, R.id.tv_mode_lat, "field 'tvModeLat'", TextView.class);
    target.tvLatCancel = Utils.findRequiredViewAsType(source, R.id.tv_lat_cancel, "field 'tvLatCancel'", TextView.class);
    target.rlSettingLatPopup = Utils.findRequiredViewAsType(source, R.id.rl_setting_lat_popup, "field 'rlSettingLatPopup'", RelativeLayout.class);
    target.llSettingExit = Utils.findRequiredViewAsType(source, R.id.ll_setting_exit, "field 'llSettingExit'", LinearLayout.class);
    target.pbMyExit = Utils.findRequiredViewAsType(source, R.id.pb_my_exit, "field 'pbMyExit'", ProgressBar.class);
    target.tvMyExit = Utils.findRequiredViewAsType(source, R.id.tv_my_exit, "field 'tvMyExit'", TextView.class);
    // The update-log row is the last lookup; adding a view needs both a lookup here and a null
    // assignment in unbind.
    target.llSettingUpdateLog = Utils.findRequiredViewAsType(source, R.id.ll_setting_updateLog, "field 'llSettingUpdateLog'", LinearLayout.class);
  }

  /**
   * Must be called once, after the constructor; CallSuper obliges an overriding subclass to reach
   * this body.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target first makes any later call throw
    // IllegalStateException rather than repeat the clearing.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null so the activity keeps no view references after unbinding. The list
    // must mirror the constructor, and activity code that touches these fields afterwards will get
    // null.
    target.leftImg = null;
    target.llAis = null;
    target.llDownload = null;
    target.tvAisState = null;
    target.llMode = null;
    target.tvModeState = null;
    target.vBg = null;
    target.rlAis = null;
    target.tvAisNet = null;
    target.tvAisOffline = null;
    target.tvAisCancel = null;
    target.rlMode = null;
    target.tvModeHigh = null;
    target.tvModeLow = null;
    target.tvModeCancel = null;
    target.llSettingAisTest = null;
    target.llConnectState = null;
    target.tvConnectState = null;
    target.llAreaBorder = null;
    target.btnFishArea = null;
    target.btnBorder = null;
    target.llSettingDistance = null;
    target.llSettingUpdate = null;
    target.tvUpdateLast = null;
    target.tvUpdateNew = null;
    target.pbUpdate = null;
    target.llSettingClear = null;
    target.pbMyClearLoading = null;
    target.llSettingProtocol = null;
    target.llSettingAbout = null;
    target.tvSettingLatMinute = null;
    target.llSettingLat = null;
    target.tvModeMinute = null;
    target.tvModeLat = null;
    target.tvLatCancel = null;
    target.rlSettingLatPopup = null;
    target.llSettingExit = null;
    target.pbMyExit = null;
    target.tvMyExit = null;
    target.llSettingUpdateLog = null;
  }
}
