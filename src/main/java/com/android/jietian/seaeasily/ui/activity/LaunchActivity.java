/*
 * Runs the splash screen that gates entry to the app. After the first frame it checks location
 * permission and GPS. A user who is not logged in is sent to LoginRegisterActivity. For a
 * logged-in user it starts the config service, gets a map license key through the presenter if
 * none is stored, loads the sea map and opens NaviActivity. A VIEW intent with type=1 can carry
 * route points; initData parses them and they go to NaviActivity as JSON once the map loads.
 * startTime, hasExternalPoints and externalPoints are shared across these stages.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.SeaEasilyApp;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.di.component.LaunchComponent;
import com.android.jietian.seaeasily.di.network.ServiceModuleL;
import com.android.jietian.seaeasily.presenter.AuthorizationPresenter;
import com.android.jietian.seaeasily.presenter.contract.MessageStringContract;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.offline.MapManager;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.service.BaseFunctionConfigService;
import com.android.jietian.seaeasily.service.PortDataService;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;

import cn.zallavia.android.ehh.fishery.R;
import mellerio.skia.YimaLib;

public class LaunchActivity extends BaseActivity<AuthorizationPresenter> implements MessageStringContract.View2 {

    /**
     * Wall-clock time at which initData ran; onLoadSeaMapSuccess measures the elapsed splash time
     * from it.
     */
    private long startTime = 0;
    /**
     * Set only when the launch intent had type=1. Later steps then warn the user if login is
     * missing or the points could not be used.
     */
    private boolean hasExternalPoints = false;
    /**
     * Starts as an empty list that parseExternalPoints appends to and returns. It becomes null
     * when the points parameter is empty or parsing throws.
     */
    private List<Point> externalPoints = new ArrayList<>();
    private Handler handler = new Handler();

    /**
     * First stage of the startup chain, posted from initData. It does nothing if the activity is
     * already finishing. When the base class's permissionsGranted flag is true on API 23+, it goes
     * through the runtime permission request; otherwise it goes straight to the GPS check.
     */
    private Runnable startupCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!LaunchActivity.this.isFinishing()) {

                if (permissionsGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    FileLogger.debug("sMap", "请求权限");
                    requestLocationPermission();
                } else {
                    FileLogger.debug("sMap", "检查GPS是否开启");
                    checkGpsEnabled();
                }

            }
        }
    };

    /**
     * Moves on to the GPS check when the permissions are already held or are granted. A denial
     * shows a toast and closes the splash, so startup goes no further.
     */
    private void requestLocationPermission() {
        if (PermissionsUtil.hasPermission(LaunchActivity.this, permissions)) {
            checkGpsEnabled();
        } else {
            PermissionsUtil.requestPermission(LaunchActivity.this,
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            checkGpsEnabled();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtil.showShortToast(LaunchActivity.this, "缺少权限无法使用");
                            finish();
                        }
                    }, permissions);
        }
    }

    @Override
    protected String getPageKey() {
        return "launcher";
    }

    @Override
    protected boolean isTokenReceiverEnabled() {
        return false;
    }

    /**
     * setTheme affects only views inflated after it is called, so it must run before the returned
     * layout is inflated.
     */
    @Override
    protected int getLayoutId() {
        setTheme(R.style.AppTheme);
        return R.layout.launch_layout;
    }

    /**
     * Injects this activity's dependencies through LaunchComponent, built with a new
     * ServiceModuleL.
     */
    @Override
    protected void initViews() {
        LaunchComponent.builder()
                .serviceModuleL(new ServiceModuleL())
                .build()
                .inject(this);

    }

    /**
     * Does one-time setup, then schedules the startup chain and records startTime. The port data
     * service starts only while the "is_load_port" flag is false. The AIS Wi-Fi defaults are
     * written once, guarded by "wifi_local_init".
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        setupSystemBars();
        //语音功能相关初始化
        VoiceProcessor.allowPlayback();

        //开启港口数据初始化服务
        if (!ConfigPreferences.getInstance(this).getBoolean2("is_load_port")) {
            FileLogger.debug("sPort","开启service写入port数据");
            startService(new Intent(LaunchActivity.this, PortDataService.class));
        }

        //初始化wifi连接Ais参数
        if (!ConfigPreferences.getInstance(AppContext.getContext()).getBoolean2("wifi_local_init")) {
            ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("wifi_local_init", true);
            ConfigPreferences.getInstance(AppContext.getContext()).saveString("wifi_name", "HF2211_7218");
            ConfigPreferences.getInstance(AppContext.getContext()).saveString("wifi_pwd", "");
            ConfigPreferences.getInstance(AppContext.getContext()).saveInt("ais_port", ServerConfig.aisPort);
            ConfigPreferences.getInstance(AppContext.getContext()).saveString("ais_ip", ServerConfig.aisIp);
            ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_ais_offline", false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHelper.setStatusBarColor(getResources().getColor(R.color.transparent));
        }

        // The decor view's post runs once the view is attached, so the permission and GPS chain,
        // and any dialog it shows, start only when the window exists.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(startupCheckTask);
            }
        });


        String token = ConfigPreferences.getInstance(LaunchActivity.this).getString2("token");
        // Logs only whether a token exists: a mask when one is stored, otherwise an empty entry,
        // never the token itself.
        FileLogger.error("token", (TextUtils.isEmpty(token) ? "" : "******"));
        startTime = System.currentTimeMillis();

        // Only a deep-link launch (ACTION_VIEW) can carry route points in its query; any other
        // launch skips this block.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                // A missing or non-numeric "type" parameter is ignored. Only type
                // 1, meaning external route points, is handled; other values are ignored.
                int type = 0;
                try {
                    type = Integer.parseInt(uri.getQueryParameter("type"));
                } catch (NumberFormatException e) {
                    // no type: nothing below handles it
                }
                switch (type) {
                    case 1: {
                        hasExternalPoints = true;
                        String extPoints = uri.getQueryParameter("points");
                        externalPoints = parseExternalPoints(extPoints);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Parses "lon:lat" pairs separated by ";" into Points scaled by 1e7, keeping only entries with
     * |lat| <= 90 and |lon| <= 180, and skipping empty entries. Example: "120.5:30.25;121:31" adds
     * Point(120.5e7, 30.25e7) and Point(121e7, 31e7). An empty argument returns null. Any
     * exception while parsing shows a toast and also returns null, which the map-success handler
     * treats as unusable points.
     */
    private List<Point> parseExternalPoints(String extPoints) {
        if (!StringUtils.isEmpty(extPoints)) {
            try {
                String[] eps = extPoints.split(";");
                if (eps != null && eps.length > 0) {

                    // The -9999 start values fail the range test, so nothing is added until a
                    // well-formed pair has been read.
                    double lat = -9999;
                    double lon = -9999;
                    for (String ep : eps) {
                        if (StringUtils.isEmpty(ep)) {
                            continue;
                        }

                        String[] latlon = ep.split(":");
                        if (latlon != null && latlon.length == 2) {
                            lat = Double.parseDouble(latlon[1]);
                            lon = Double.parseDouble(latlon[0]);
                        }

                        //有效经纬度
                        if (Math.abs(lat) <= 90 && Math.abs(lon) <= 180) {
                            externalPoints.add(new Point(lon * 1e7, lat * 1e7));
                        }
                    }
                }

                // Returns the externalPoints field itself, which was appended to, not a new list.
                return externalPoints;
            } catch (Exception e) {
                ToastUtil.showShortToast("调用APP参数不正确");
            }
        }

        return null;
    }

    private void setupSystemBars() {
    }

    /**
     * Needs both a stored token and a user phone; if either is missing, the user goes to
     * LoginRegisterActivity and the splash closes. Otherwise BaseFunctionConfigService starts and
     * the map is loaded. When no license key is stored, one is first requested through the
     * presenter, and the key arrives in onItemClick2.
     */
    private void checkLoginAndStart() {

        if (TextUtils.isEmpty(ConfigPreferences.getInstance(AppContext.getContext()).getString2("token")) ||
                TextUtils.isEmpty(ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone"))) {
            //未登录

            if (hasExternalPoints) {
                ToastUtil.showShortToast("请先登录");
            }

            Intent intent = new Intent(LaunchActivity.this, LoginRegisterActivity.class);
            startActivity(intent);
            finish();
        } else {

            startService(new Intent(LaunchActivity.this, BaseFunctionConfigService.class));

            if (TextUtils.isEmpty(ConfigPreferences.getInstance(AppContext.getContext()).getString2("license_key"))) {
                // This call is asynchronous. The result comes back through onItemClick2 with the
                // key, or through onFailure2 with a message only, which leaves the splash open.
                presenter.requestAuthorizationKey(ConfigPreferences.getInstance(AppContext.getContext()).
                                getString2("token"),
                        MapEngine.getInstance().getDeviceId());
            } else {
                FileLogger.debug("sMap", "YIMA KEY:" + ConfigPreferences.getInstance(AppContext.getContext()).
                        getString2("license_key"));
                initSeaMap();
            }
        }
    }

    /**
     * Shows a toast and starts map loading through MapManager. On failure, the retry dialog is
     * shown on the UI thread. On success, the handler waits out the minimum splash time, then
     * routes to NaviActivity on the UI thread and finishes.
     */
    private void initSeaMap() {
        ToastUtil.showShortToast(this, "海图初始化中，请稍后");
        MapManager.getInstance().initMap(new MapManager.OnSeaMapListener() {
            @Override
            public void onProgress(int process, int total, String phase) {

            }

            @Override
            public void onFailed(String msg) {
                LaunchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMapInitFailedDialog();
                    }
                });
            }

            @Override
            public void onLoadSeaMapSuccess() {

                // Keeps the splash up for at least 5000 ms from startTime. If 1800 ms have passed
                // it sleeps 3200 ms; at 5000 ms or more it does not sleep. The sleep blocks
                // whichever thread delivers this callback.
                long startUpDuration = System.currentTimeMillis() - startTime;
                if ((5000 - startUpDuration) > 0) {
                    SystemClock.sleep(5000 - startUpDuration);
                }

                LaunchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the map library's user id, as a string, to OfflineManager before
                        // leaving the splash.
                        OfflineManager.getInstance().initUserKey(YimaLib.GetUsrID() + "");

                        //海图加载成功，可以跳转到主界面
                        if (hasExternalPoints && externalPoints != null && externalPoints.size() > 1) {

                            Intent intent = new Intent(LaunchActivity.this, NaviActivity.class);
                            intent.putExtra("IS_FROM_H5", true);
                            // The points travel as a fastjson string under H5_DATA, flagged by
                            // IS_FROM_H5.
                            intent.putExtra("H5_DATA", JSON.toJSONString(externalPoints));
                            startActivity(intent);
                        } else {

                            if (hasExternalPoints) {
                                ToastUtil.showShortToast("调用APP参数错误");
                            }

                            Intent intent = new Intent(LaunchActivity.this, NaviActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                });

            }
        });
    }

    /**
     * Shown only while the activity is not finishing. Cancel closes every activity through the
     * application and exits the process; confirm runs initSeaMap again. The dialog width is the
     * screen width less 20 dp.
     */
    private void showMapInitFailedDialog() {
        if (!isFinishing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_map, null);
            TextView cancelText = view.findViewById(R.id.cancel_tv);
            TextView confirmText = view.findViewById(R.id.confirm_tv);
            LinearLayout linearLayout = view.findViewById(R.id.ll_holder);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            params.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20, this);
            linearLayout.setLayoutParams(params);

            final Dialog dialog = new Dialog(this, R.style.exit_style);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.show();
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((SeaEasilyApp) getApplication()).finishAllActivities();
                    System.exit(0);
                }
            });
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    initSeaMap();
                }
            });
        }
    }

    /**
     * Permission callback from the base class; it continues the chain with the GPS check.
     * onPermissionDenied adds nothing to the base behaviour.
     */
    @Override
    protected void onPermissionGranted() {
        super.onPermissionGranted();
        checkGpsEnabled();
    }

    @Override
    protected void onPermissionDenied() {
        super.onPermissionDenied();
    }

    /**
     * If the GPS provider is off, the chain stops at a dialog. Otherwise the LocationService
     * singleton is obtained and the login check follows.
     */
    private void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean locationGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!locationGpsEnabled) { //GPS未开启

            showGpsDisabledDialog();
        } else {

            LocationService.getInstance();
            FileLogger.debug("sMap", "GPS开启，检查是否初始化完成");
            checkLoginAndStart();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Cancel closes the splash; confirm
     * opens the system location settings under request code 10086, and onActivityResult handles
     * the return.
     */
    private void showGpsDisabledDialog() {
        if (!isFinishing()) {

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_gps, null);
            TextView cancelText = view.findViewById(R.id.cancel_tv);
            TextView confirmText = view.findViewById(R.id.confirm_tv);
            LinearLayout linearLayout = view.findViewById(R.id.ll_holder);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            params.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20, this);
            linearLayout.setLayoutParams(params);

            final Dialog dialog = new Dialog(this, R.style.exit_style);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 10086);
                }
            });
        }
    }

    /**
     * Runs the GPS check again 1000 ms after returning from the location settings (code 10086).
     * Other request codes, or an activity that is finishing by then, do nothing. This uses a local
     * Handler, not the field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                if (requestCode == 10086) {
                    checkGpsEnabled();
                }
            }
        }, 1000);

    }

    /**
     * The license request failed; the message is shown and the splash stays open with no retry.
     */
    @Override
    public void onFailure2(String msg) {
        ToastUtil.showShortToast(this, msg);
    }

    /**
     * Receives the license key and stores it so later launches skip the request, then starts map
     * loading.
     */
    @Override
    public void onItemClick2(String msg) {
        ConfigPreferences.getInstance(this).saveString("license_key", msg);
        initSeaMap();
    }
}
