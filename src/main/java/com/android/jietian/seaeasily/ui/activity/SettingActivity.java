/*
 * Settings screen. It reads saved choices from ConfigPreferences to show the AIS source, the
 * display mode and the lat/lon format, and writes them back from three popup pickers that share
 * one dim background view. Two switches save the fish-area and border flags; the fish-area switch
 * also updates MapEngine at once. Other rows open further screens, run an update check, clear the
 * cache directory or log out through the injected ExitPresenter. The result of logging out comes
 * back through onActionStart on success and onItemClick2 on failure.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.SeaEasilyApp;
import com.android.jietian.seaeasily.View.SwitchButton;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.di.component.SettingComponent;
import com.android.jietian.seaeasily.di.network.ServiceModuleO;
import com.android.jietian.seaeasily.http.AppUpdateManager;
import com.android.jietian.seaeasily.presenter.ExitPresenter;
import com.android.jietian.seaeasily.presenter.contract.ActionContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

/**
 * 设置：AIS来源、高低模式、船载连接状态、渔区与边界显示、安全距离、检查更新、清除缓存、
 * 用户协议、关于、经纬度格式、更新日志、退出登录。
 */
public class SettingActivity extends BaseActivity<ExitPresenter> implements ActionContract.View2, View.OnClickListener {

    ImageView leftImg;
    LinearLayout llAis;
    LinearLayout llDownload;
    TextView tvAisState;
    LinearLayout llMode;
    TextView tvModeState;
    View vBg;
    RelativeLayout rlAis;
    TextView tvAisNet;
    TextView tvAisOffline;
    TextView tvAisCancel;
    RelativeLayout rlMode;
    TextView tvModeHigh;
    TextView tvModeLow;
    TextView tvModeCancel;
    LinearLayout llSettingAisTest;
    LinearLayout llConnectState;
    TextView tvConnectState;
    LinearLayout llAreaBorder;
    SwitchButton btnFishArea;
    SwitchButton btnBorder;
    LinearLayout llSettingDistance;
    LinearLayout llSettingUpdate;
    TextView tvUpdateLast;
    TextView tvUpdateNew;
    ProgressBar pbUpdate;
    LinearLayout llSettingClear;
    ProgressBar pbMyClearLoading;
    LinearLayout llSettingProtocol;
    LinearLayout llSettingAbout;
    TextView tvSettingLatMinute;
    LinearLayout llSettingLat;
    TextView tvModeMinute;
    TextView tvModeLat;
    TextView tvLatCancel;
    RelativeLayout rlSettingLatPopup;
    LinearLayout llSettingExit;
    ProgressBar pbMyExit;
    TextView tvMyExit;
    LinearLayout llSettingUpdateLog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getPageKey() {
        return "setting";
    }

    @Override
    protected void initViews() {
        // Injects dependencies into this activity through a component built with a new
        // ServiceModuleO.
        SettingComponent.builder().serviceModuleO(new ServiceModuleO()).build().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each view in this array gets this activity as its click listener and is matched by
        // identity in onClick. A view listed here without a branch there does nothing when
        // clicked, and a null entry would throw at setOnClickListener.
        View[] clickable = {leftImg, llAis, llDownload, llMode, vBg, tvAisNet, tvAisOffline, tvAisCancel,
                tvModeHigh, tvModeLow, tvModeCancel, llAreaBorder, llSettingDistance, llSettingUpdate,
                llSettingClear, llSettingProtocol, llSettingAbout, llSettingLat, tvModeMinute, tvModeLat,
                tvLatCancel, llSettingExit, llSettingUpdateLog};
        for (View v : clickable) {
            v.setOnClickListener(this);
        }
        ConfigPreferences config = ConfigPreferences.getInstance(this);
        // Both switches default to on when the key was never saved. The checked state is set
        // before the listeners are attached, so restoring it neither writes preferences again nor
        // calls MapEngine.
        btnFishArea.setChecked(config.getBooleanDefaultTrue("is_show_fish_area"));
        btnBorder.setChecked(config.getBooleanDefaultTrue("is_show_border"));
        btnFishArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigPreferences.getInstance(SettingActivity.this).saveBoolean("is_show_fish_area", isChecked);
                // The choice is saved and applied to MapEngine right away.
                MapEngine.getInstance().setFishAreaEnabled(isChecked);
            }
        });
        btnBorder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The border flag is only saved; unlike the fish-area switch, nothing here passes
                // it to MapEngine.
                ConfigPreferences.getInstance(SettingActivity.this).saveBoolean("is_show_border", isChecked);
            }
        });
        // Adding an empty string turns the version code into text. If getVersionCode returns an
        // int, passing it to setText directly would be read as a string resource id.
        tvUpdateLast.setText(AppUpdateManager.getInstance().getVersionCode() + "");
        // The new-version marker is set only here from hasUpdate; the update check in onClick does
        // not refresh it.
        tvUpdateNew.setVisibility(AppUpdateManager.getInstance().hasUpdate() ? View.VISIBLE : View.GONE);
        showStates();
    }

    /** 按保存的设置显示AIS来源、模式和经纬度格式 */
    private void showStates() {
        ConfigPreferences config = ConfigPreferences.getInstance(this);
        // Each saved flag picks one of two labels. For example, is_ais_offline true shows 船载 and
        // reveals the connection row reading 未连接; false shows 网络 and hides that row.
        boolean offline = config.getBoolean2("is_ais_offline");
        tvAisState.setText(offline ? "船载" : "网络");
        llConnectState.setVisibility(offline ? View.VISIBLE : View.GONE);
        tvConnectState.setText(offline ? "未连接" : "");
        tvModeState.setText(config.getBoolean2("is_low_mode") ? "低" : "高");
        // showlatmode true shows the degrees-only label 度, and false shows 度分秒.
        tvSettingLatMinute.setText(config.getBoolean2("showlatmode") ? "度" : "度分秒");
    }

    /**
     * Hides the dim background and all three popups together, so whichever popup is open closes
     * without tracking which one it was.
     */
    private void hidePopups() {
        vBg.setVisibility(View.GONE);
        rlAis.setVisibility(View.GONE);
        rlMode.setVisibility(View.GONE);
        rlSettingLatPopup.setVisibility(View.GONE);
    }

    /**
     * Shows one popup together with the shared background vBg; tapping vBg routes to hidePopups.
     */
    private void showPopup(View popup) {
        vBg.setVisibility(View.VISIBLE);
        popup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Preferences are fetched once per click and used by the three save branches and the exit
        // branch.
        ConfigPreferences config = ConfigPreferences.getInstance(this);
        // Branches compare views by identity, and each clickable view matches exactly one branch.
        if (v == leftImg) {
            finish();
        } else if (v == llAis) {
            showPopup(rlAis);
        } else if (v == llMode) {
            showPopup(rlMode);
        } else if (v == llSettingLat) {
            showPopup(rlSettingLatPopup);
        } else if (v == tvAisNet || v == tvAisOffline) {
            // The saved flag is whether the tapped view is the offline option: tvAisNet saves
            // false and tvAisOffline saves true. Then the popups close and the labels are redrawn
            // from preferences.
            config.saveBoolean("is_ais_offline", v == tvAisOffline);
            hidePopups();
            showStates();
        } else if (v == tvModeHigh || v == tvModeLow) {
            // The same pattern: the low option saves true and the high option saves false.
            config.saveBoolean("is_low_mode", v == tvModeLow);
            hidePopups();
            showStates();
        } else if (v == tvModeMinute || v == tvModeLat) {
            // tvModeLat saves true, which shows 度, and tvModeMinute saves false.
            config.saveBoolean("showlatmode", v == tvModeLat);
            hidePopups();
            showStates();
        } else if (v == vBg || v == tvAisCancel || v == tvModeCancel || v == tvLatCancel) {
            hidePopups();
        } else if (v == llDownload) {
            startActivity(new Intent(this, SeaMapManagerActivity.class));
        } else if (v == llAreaBorder) {
            startActivity(new Intent(this, AreaBorderActivity.class));
        } else if (v == llSettingDistance) {
            startActivity(new Intent(this, SafeDistanceActivity.class));
        } else if (v == llSettingUpdate) {
            pbUpdate.setVisibility(View.VISIBLE);
            AppUpdateManager.getInstance().checkUpdate();
            pbUpdate.setVisibility(View.GONE);
        } else if (v == llSettingClear) {
            pbMyClearLoading.setVisibility(View.VISIBLE);
            // The return value of deleteDir is not read, so the toast appears whatever the
            // deletion did.
            FileUtils.deleteDir(getCacheDir());
            pbMyClearLoading.setVisibility(View.GONE);
            ToastUtil.showShortToast(this, "缓存已清除");
        } else if (v == llSettingProtocol) {
            startActivity(new Intent(this, ProtocolActivity.class));
        } else if (v == llSettingAbout || v == llSettingUpdateLog) {
            // The about row and the update-log row open the same AboutActivity.
            startActivity(new Intent(this, AboutActivity.class));
        } else if (v == llSettingExit) {
            // Swaps the exit label for a spinner; onItemClick2 swaps them back on failure, and
            // onActionStart leaves the screen on success.
            tvMyExit.setVisibility(View.GONE);
            pbMyExit.setVisibility(View.VISIBLE);
            presenter.exit(config.getString2("token"));
        }
    }

    /** 退出成功：清除登录信息，回到登录页 */
    @Override
    public void onActionStart() {
        // Removes the four saved login keys: token, secret, member_id and user_role. Other
        // settings, such as the AIS, mode and lat/lon flags, are kept.
        ConfigPreferences config = ConfigPreferences.getInstance(this);
        config.remove("token");
        config.remove("secret");
        config.remove("member_id");
        config.remove("user_role");
        ((SeaEasilyApp) getApplication()).finishAllActivities();
        // After the application's finishAllActivities call, the login screen is started and this
        // activity is finished as well.
        startActivity(new Intent(this, NewPasswordLoginActivity.class));
        finish();
    }

    @Override
    public void onItemClick2(String errorMessage) {
        // Restores the exit label and shows the error text, or 退出失败 when the text is null or
        // empty, since TextUtils.isEmpty covers both.
        pbMyExit.setVisibility(View.GONE);
        tvMyExit.setVisibility(View.VISIBLE);
        ToastUtil.showShortToast(this, TextUtils.isEmpty(errorMessage) ? "退出失败" : errorMessage);
    }
}
