package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.NaviShowView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.View.drawable.RadialShadowDrawable;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.config.GeoRegionRequest;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.config.OverviewAnimator;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.database.TrackPointDao;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.http.request.AisWifiRequest;
import com.android.jietian.seaeasily.http.request.callback.AisWifiCallback;
import com.android.jietian.seaeasily.http.request.vo.AisWifi;
import com.android.jietian.seaeasily.http.AisClient;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.ui.activity.seachart.message.MessageAdapter;
import com.android.jietian.seaeasily.ui.activity.seachart.vo.Message;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.AisVesselManager;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import java.util.ArrayList;
import java.util.List;
import mellerio.skia.M_POINT;

/**
 * Navigation chart screen: restores saved display settings, drives the AIS source (network or
 * shipboard device), route display and voice warnings. Most methods touch views, so they must run
 * after binding and on the UI thread unless noted.
 */
public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapHost, HomeContract.View2, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener {
    @BindView(R.id.iv_right_more)
    NaviShowView nsvSetting;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.tv_bottom_location)
    TextView tvBottomLocation;
    @BindView(R.id.iv_tip)
    ImageView tipImg;
    @BindView(R.id.iv_voice)
    ImageView voiceImg;
    @BindView(R.id.time_switch)
    LinearLayout timeSwitchLl;
    @BindView(R.id.tv_hydrology)
    StateTextView hydrologyLayerTv;
    @BindView(R.id.iv_left_net)
    ImageView ivLeftNet;
    @BindView(R.id.tv_left_net)
    TextView tvLeftNet;
    @BindView(R.id.iv_left_drag) ImageView ivLeftDrag;
    @BindView(R.id.tv_left_drag) TextView tvLeftDrag;
    @BindView(R.id.iv_work_mode) ImageView ivWorkMode;
    @BindView(R.id.tv_work_mode) TextView tvWorkMode;
    @BindView(R.id.end_work) ImageView endWork;
    @BindView(2131690662) ImageView ivRoute;
    @BindView(2131690663) ImageView ivAnalog;
    @BindView(2131690188)
    TextView tvUpdateTime;
    @BindView(2131690172)
    SeaChartView seaChartView;
    private float aisRange;
    private AisVesselManager aisManager;
    private ConfigPreferences prefs;
    private int hydrologyLayerId = -1;
    private int navMode = 0;
    private float zoomLevel = 8.0f;
    private boolean isRecording = false;
    private int aisMode = 0;
    private boolean routeDrawn = false;
    private boolean followShip = false;
    private boolean aisFailDialogShown = false;
    private boolean deviationChecked = false;
    private boolean aisDisconnectDialogShown = false;
    private boolean isSettingShown = false;
    private static final int REQUEST_WIFI_SETTINGS = 101;

    /**
     * Re-applies persisted display and work-mode settings to the map engine and the side buttons,
     * then starts the data loads. The map frame is forced off and the scale bar on whatever was
     * stored before.
     */
    private void applySavedSettings() {
        bindSosServices();
        if (MapEngine.getInstance().getPrimaryLib().GetIfShowMapFrame()) {
            MapEngine.getInstance().getPrimaryLib().SetIfShowMapFrame(false);
        }
        if (!MapEngine.getInstance().getPrimaryLib().GetIfShowScaleBar()) {
            MapEngine.getInstance().getPrimaryLib().SetIfShowScaleBar(true);
        }
        // Fish-area display defaults to shown when the key has never been saved.
        boolean isV = ConfigPreferences.getInstance(AppContext.getContext()).getBooleanDefaultTrue("is_show_fish_area");
        MapEngine.getInstance().getPrimaryLib().SetIfShowFishArea(isV);
        nsvSetting.setFishingArea(isV);
        // Detection is always reset to off on entry, and the stored flag is cleared to match, so
        // it never survives a restart.
        detectionEnabled = false;
        ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_show_detection", false);
        alarmEnabled = ConfigPreferences.getInstance(AppContext.getContext()).getBoolean2("is_show_alarm");
        if (alarmEnabled) {
            ivLeftNet.setImageResource(R.mipmap.sea_ic_speed_of_ship2);
            tvLeftNet.setTextColor(Color.parseColor("#2AA8FF"));
        } else {
            ivLeftNet.setImageResource(R.mipmap.sea_ic_speed_of_ship);
            tvLeftNet.setTextColor(Color.parseColor("#000000"));
        }
        // autoRefresh starts true, so by default the obstacle voice cycle is scheduled here.
        if (autoRefresh) {
            ivLeftDrag.setImageResource(R.mipmap.sea_ic_screen_drag2);
            tvLeftDrag.setTextColor(Color.parseColor("#2AA8FF"));
            scheduleObstacleVoice();
        } else {
            ivLeftDrag.setImageResource(R.mipmap.sea_ic_screen_drag);
            tvLeftDrag.setTextColor(Color.parseColor("#000000"));
            cancelObstacleVoice();
        }
        // Work mode 1 is single trawl, 2 and 3 are the left and right sides of a pair trawl. Any
        // other value, including an unset key, shows the neutral label and hides the end-work
        // button.
        int workMode = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("work_mode");
        if (workMode == 1) {
            ivWorkMode.setImageResource(R.mipmap.sea_ic_single_drawer2);
            tvWorkMode.setText("单拖");
            tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
            endWork.setVisibility(View.VISIBLE);
        } else if (workMode == 2) {
            ivWorkMode.setImageResource(R.mipmap.sea_ic_double_drawer2);
            tvWorkMode.setText("双拖左");
            tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
            endWork.setVisibility(View.VISIBLE);
        } else if (workMode == 3) {
            ivWorkMode.setImageResource(R.mipmap.sea_ic_double_drawer1);
            tvWorkMode.setText("双拖右");
            tvWorkMode.setTextColor(Color.parseColor("#2AA8FF"));
            endWork.setVisibility(View.VISIBLE);
        } else {
            ivWorkMode.setImageResource(R.mipmap.sea_ic_mode_work);
            tvWorkMode.setText("作业模式");
            tvWorkMode.setTextColor(Color.parseColor("#000000"));
            endWork.setVisibility(View.GONE);
        }
        startDataSync();
    }

    /**
     * dataReady is set before the news request so that code reacting to the result already sees it
     * as true.
     */
    private void startDataSync() {
        presenter.loadBanners();
        dataReady = true;
        presenter.loadNews(mapMode2);
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        presenter.loadHomeMenu(token);
    }

    /**
     * Sets up the chart on entry. A navigation notice only shows the panels. An H5 launch loads
     * and shows a route. Otherwise the screen plays an overview animation and centres on the ship
     * after 3 s.
     */
    private void setupNavigation() {
        hidePanels();
        // The route and simulation buttons are only visible in debug builds.
        if (DebugConfig.DEBUG == true) {
            ivRoute.setVisibility(View.VISIBLE);
            ivAnalog.setVisibility(View.VISIBLE);
        } else {
            ivRoute.setVisibility(View.GONE);
            ivAnalog.setVisibility(View.GONE);
        }
        // aisSourceType must be set before updateTabColors, which runs right after it.
        aisSourceType = 1;
        updateTabColors();
        unregisterPushReceiver();
        updateDateTime();
        prefs = ConfigPreferences.getInstance(this);
        tipImg.setBackgroundDrawable(new RadialShadowDrawable());
        voiceImg.setBackgroundDrawable(new RadialShadowDrawable());
        nsvSetting.setOnViewClickListener(this);
        timeSwitchLl.setVisibility(View.GONE);
        tvUpdateTime.setText("");
        llUpdate.setVisibility(View.GONE);
        tvBottomLocation.setText("");
        MapEngine.getInstance().getPrimaryLib().SetColorModel(2);
        // Reads the geographic corners of the current screen. If the chart view has not been laid
        // out yet, its width and height are 0 and both corners are the same point.
        M_POINT ptLeftTop = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(0, 0);
        M_POINT northEast = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(seaChartView.getWidth(), seaChartView.getHeight());
        // The last four arguments are fixed bounds in the same 1e7-scaled degree units used by
        // moveMapTo, e.g. 1060000000 = 106.0000000.
        GeoRegionRequest geoRegionRequest = new GeoRegionRequest(ptLeftTop.x, ptLeftTop.y, northEast.x,
                northEast.y, 1060000000, 460000000, 1270000000, 40000000);
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("is_navigation_notice", false)) {
            showPanels();
        } else if (intent != null && intent.getBooleanExtra("IS_FROM_H5", false)) {
            showPanels();
            String h5Data = intent.getStringExtra("H5_DATA");
            if (!com.android.jietian.seaeasily.util.StringUtils.isEmpty(h5Data)) {
                // A route needs at least two points. An empty or malformed list leaves the map
                // unchanged, but routePoints is still overwritten.
                routePoints = JSON.parseArray(h5Data, Point.class);
                if (routePoints != null && routePoints.size() > 1) {
                    // Any running navigation (modes 1 or 2) is cleared before the H5 route is
                    // drawn, and the mode then becomes 3.
                    if (navMode == 2 || navMode == 1) resetNavigation();
                    prepareRouteDisplay();
                    seaChartView.setRoute(routePoints);
                    navMode = 3;
                    zoomToRoute(routePoints);
                    unregisterPushReceiver();
                }
            }
        } else {
            OverviewAnimator.getInstance().animateRegion( geoRegionRequest, this);
            // The 3 s delay lets the overview animation play before the map jumps to the ship.
            // isFinishing guards against touching views after the screen closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NaviActivity.this.isFinishing()) return;
                    followShip = true;
                    if (currentLocation != null) {
                        // Coordinates go to the engine as degrees × 1e7 truncated to int, e.g.
                        // 121.5° → 1215000000, which fits in int because |lon| ≤ 180.
                        moveMapTo((int) (currentLocation.getLongitude() * 1E07),
                                (int) (currentLocation.getLatitude() * 1E07));
                    } else {
                        // With no fix cached here, the last location from the service is used.
                        // History tracks are cleared so the first jump does not draw a line from a
                        // stale position.
                        Location location = LocationService.getInstance().getLocation();
                        if (location != null) {
                            updateOwnShip(location);
                            MapEngine.getInstance().getPrimaryLib().ClearOwnShipHistoryTracks();
                            moveMapTo((int) (location.getLongitude() * 1E07),
                                    (int) (location.getLatitude() * 1E07));
                        }
                    }
                    // Panels are shown even when no location is available, so the screen never
                    // stays hidden.
                    showPanels();
                }
            }, 3000);
        }
    }

    /**
     * Reschedules the obstacle voice check each time it runs; scheduleObstacleVoice decides
     * whether the cycle continues.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

    /**
     * Turns a push broadcast into a voice item. Only the push_voice_message action with non-empty
     * voice_content is queued; anything else is ignored.
     */
    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String content = intent.getStringExtra("voice_content");
                if (!com.android.jietian.seaeasily.util.StringUtils.isEmpty(content)) {
                    VoiceItem voiceItem = new VoiceItem();
                    // The id is made unique per millisecond with the "push_" prefix; two pushes in
                    // the same millisecond get the same id.
                    voiceItem.setId("push_" + System.currentTimeMillis());
                    voiceItem.setText(content);
                    // Priority 999 puts pushed messages ahead of normally queued voice items,
                    // assuming higher values play first.
                    voiceItem.setPriority(999);
                    VoiceProcessor.getInstance(AppContext.getContext()).addItem(voiceItem);
                }
            }
        }
    }

    int pendingAction = 0;
    int countB = 0;
    int secondaryCount;
    int pendingFlags;
    private int aisSourceType;
    private VoiceProcessor voiceManager;
    private AisClient.AisCallback aisListener;
    private volatile boolean detectionEnabled;
    private volatile boolean alarmEnabled;
    private boolean isAisOnline = false;
    private float lastDeviation = -1f;
    private boolean isAlarmOn = false;
    private MessageAdapter messageAdapter;// 语音消息列表的适配器
    private String lastQueryKeyword;
    private boolean dataReady;
    private int mapMode2;
    private long analogElapsed;
    private List<Point> routePoints;
    private TrackPointDao mapDataManager;
    private Location currentLocation;
    private volatile boolean autoRefresh = true;

    private int iconSizePx = DensityUtil.dpToPx(40.0, AppContext.getContext());
    private final int anchorX;
    private final int mapType2;

    /**
     * 可见性状态。
     */
    private enum VisibilityState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }

    /**
     * The processor is created off the UI thread. The listeners below are set right away through
     * getInstance(), so they can run before voiceManager is assigned.
     */
    private void initVoice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (voiceManager == null) {
                    voiceManager = VoiceProcessor.getInstance(NaviActivity.this);
                }
            }
        }).start();
        VoiceProcessor.getInstance().setWarningListener(this);
        VoiceProcessor.getInstance().setPlayStateListener(new VoiceProcessor.PlayStateListener() {
            @Override
            public void onStart() {
                // 开始播报时，把语音队列中的文本同步到消息列表
                if (messageAdapter != null && voiceManager.getVoiceList() != null) {
                    List<Message> messages = new ArrayList<>();
                    for (int i = 0; i < voiceManager.getVoiceList().size(); i++) {
                        if (voiceManager.getVoiceList().get(i) != null
                                && ((VoiceItem) voiceManager.getVoiceList().get(i)).getText() != null) {
                            messages.add(new Message(((VoiceItem) voiceManager.getVoiceList().get(i)).getText(), 0));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageAdapter.setMessages(messages);
                            messageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onEnd() {
            }
        });
    }

    /**
     * Chooses the AIS source from the is_ais_offline preference. The offline path uses the
     * shipboard device and turns off the hydrology layer. The online path requests nearby ships,
     * but only when a location fix and a token both exist.
     */
    private void applyAisMode() {
        if (ConfigPreferences.getInstance(this).getBoolean2("is_ais_offline")) {
            // 离线模式使用船载AIS设备，并关闭水文图层
            aisMode = 1;
            AisClient.getInstance().setAisCallback(aisListener);
            if (hydrologyLayerTv.isChecked()) {
                hydrologyLayerTv.setChecked(false);
                timeSwitchLl.setVisibility(View.GONE);
                hydrologyLayerTv.setChecked(false);
                // -1 means no hydrology layer is loaded; the id is reset so the layer is not
                // cleared twice.
                if (hydrologyLayerId > -1) {
                    MapEngine.getInstance().getPrimaryLib().tmClearLayer(hydrologyLayerId);
                    hydrologyLayerId = -1;
                }
                seaChartView.refreshMap();
            }
            connectAisDevice();
        } else {
            aisMode = 0;
            String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
            if (currentLocation != null && !TextUtils.isEmpty(token)) {
                presenter.loadAisShips(currentLocation.getLongitude(), currentLocation.getLatitude(), token, aisRange);
                refreshAisByLocation(currentLocation);
            }
        }
    }

    /**
     * Connects to the shipboard AIS device if it is not connected. It first fetches the device
     * WiFi info, then registers the status listener, and only then starts the connection, so no
     * status callback is missed.
     */
    private void connectAisDevice() {
        if (!AisClient.getInstance().isConnected2()) {
            ToastUtil.showShortToast(this, "连接船载AIS设备");
            AisWifiRequest.getInstance().getWifi(new AisWifiCallback() {
                @Override
                public void onSuccess(int code, String msg, Object data) {
                    handleWifiInfo(code, msg, (AisWifi) data);
                }

                public void handleWifiInfo(int code, String msg, AisWifi wifi) {
                    FileLogger.debug("sMap", "首页获取AIS设备信息成功:" + wifi);
                    // A null WiFi result still starts a connection, using whatever configuration
                    // the client already has.
                    if (wifi != null) {
                        AisClient.getInstance().configure(wifi);
                    }
                    AisClient.getInstance().setStatusListener(new AisClient.StatusListener() {
                        @Override
                        public void onConnected() {
                            if (isFinishing()) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideAisAlarm();
                                    ToastUtil.showShortToast(NaviActivity.this, "船载AIS设备已连接");
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String msg) {
                            FileLogger.debug("sMap", "首页连接AIS设备失败:" + msg);
                            if (isFinishing()) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Error 10005 leads to the WiFi settings prompt.
                                    // wifi.getWifiName() is dereferenced there, so that path
                                    // assumes the earlier lookup returned a value.
                                    if (code == 10005) {
                                        showWifiSettingsDialog(wifi.getWifiName());
                                    } else {
                                        showAisConnectFailedDialog("船载AIS设备连接失败，请检查AIS设备是否正常运行并重试或切换为网络模式");
                                    }
                                }
                            });
                        }
                    });
                    AisClient.getInstance().startConnect();
                }

                @Override
                public void onFailed(int code, String msg) {
                    showAisDisconnectDialog();
                }
            });
        } else {
            hideAisAlarm();
            ToastUtil.showShortToast(this, "船载AIS设备已连接");
        }
    }


    /**
     * Shows at most one "connection failed" dialog at a time. The flag clears only through its
     * buttons, because the dialog cannot be cancelled. One button switches to network mode and
     * saves that choice; the other retries.
     */
    private void showAisConnectFailedDialog(String msg) {
        if (!isFinishing() && !aisFailDialogShown) {
            aisFailDialogShown = true; // 标记已显示，防止重复
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ais_setting, null);
            TextView button = dialogView.findViewById(2131689982);
            TextView buttonD = dialogView.findViewById(2131689966);
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) dialogView.findViewById(R.id.message)).setText(msg);
            }

            LinearLayout linearLayout = dialogView.findViewById(R.id.ll_wifi_alter_dialog);
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // The dialog is the screen width minus 20 dp, e.g. 1080 px − 60 px at 3× density =
            // 1020 px.
            linearParams.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
            linearLayout.setLayoutParams(linearParams);

            Dialog dialog = new Dialog(this, R.style.Theme_dialog);
            dialog.setContentView(dialogView);
            dialog.setCancelable(false); // 不可点击外部取消
            dialog.show();

            // 切换为网络模式点击事件
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    aisFailDialogShown = false; // 重置标记
                    aisMode = 0;
                    ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_ais_offline", false);
                    nsvSetting.setAisText("网络");
                    resetAvoidIcon();
                }
            });

            // 连接设备点击事件
            buttonD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    aisFailDialogShown = false; // 重置标记
                    connectAisDevice(); // 重试连接
                }
            });
        }
    }

    /**
     * The same single-instance pattern for a failed WiFi-info lookup. "Close" only dismisses; the
     * other button switches to network mode permanently.
     */
    private void showAisDisconnectDialog() {
        if (!isFinishing() && !aisDisconnectDialogShown) {
            aisDisconnectDialogShown = true; // 标记已显示，防止重复
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ais_end_connect, null);
            TextView button = dialogView.findViewById(2131689982);
            TextView buttonCancel = dialogView.findViewById(2131689966);

            LinearLayout linearLayout = dialogView.findViewById(R.id.ll_wifi_alter_dialog);
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            linearParams.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
            linearLayout.setLayoutParams(linearParams);

            Dialog dialog = new Dialog(this, R.style.Theme_dialog);
            dialog.setContentView(dialogView);
            dialog.setCancelable(false); // 不可点击外部取消
            dialog.show();

            // 关闭点击事件
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    aisDisconnectDialogShown = false; // 重置标记
                }
            });

            // 切换为网络模式点击事件
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    aisDisconnectDialogShown = false; // 重置标记
                    aisMode = 0;
                    ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_ais_offline", false);
                    nsvSetting.setAisText("网络");
                    resetAvoidIcon();
                }
            });
        }
    }

    /**
     * Asks the user to join the device's WiFi. deviationChecked acts as this dialog's
     * single-instance flag. "Set" opens system WiFi settings with REQUEST_WIFI_SETTINGS and marks
     * isSettingShown so the result can be handled on return.
     */
    private void showWifiSettingsDialog(String wifiName) {
        if (!isFinishing() && !deviationChecked) {
            deviationChecked = true;
            // 获取自定义布局文件
            View dialogView =
                    LayoutInflater.from(this).inflate(R.layout.dialog_ais_connect, null);
            TextView buttonDeviated = dialogView.findViewById(2131689982);
            TextView buttonSet = dialogView.findViewById(2131689966);
            TextView textMessage = dialogView.findViewById(R.id.message);
            textMessage.setText("请点击设置并连接名称为\"" + wifiName + "\"的WIFI，如果不使用船载设备，可点击切换");

            LinearLayout linearLayout = dialogView.findViewById(R.id.ll_wifi_alter_dialog);
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            linearParams.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
            linearLayout.setLayoutParams(linearParams);

            Dialog dialog = new Dialog(this, R.style.Theme_dialog);
            dialog.setContentView(dialogView);

            dialog.setCancelable(false); // 不可点击外部取消
            // 显示 Dialog
            dialog.show();

            buttonDeviated.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deviationChecked = false; // 重置标记
                            aisMode = 0;
                            ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_ais_offline", false);
                            nsvSetting.setAisText("网络");
                            ToastUtil.showShortToast("船载天线连接失败，开启避碰失败");
                            resetAvoidIcon();
                        }
                    });
            buttonSet.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deviationChecked = false; // 重置标记
                            isSettingShown = true;
                            Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivityForResult(wifiSettingsIntent, REQUEST_WIFI_SETTINGS);
                        }
                    });
        }
    }
}
