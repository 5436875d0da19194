package com.android.jietian.seaeasily.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.maps.MapView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.SeaEasilyApp;
import com.android.jietian.seaeasily.View.PointEditView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.SearchView;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.View.dialog.SosTipDialog;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.PushMessage;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.SearchShipDao;
import com.android.jietian.seaeasily.database.TrackPointDao;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.http.AisClient;
import com.android.jietian.seaeasily.http.offline.OfflineDownloadStatus;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.http.request.vo.SosRescue;
import com.android.jietian.seaeasily.receiver.HomeKeyListener;
import com.android.jietian.seaeasily.service.AreaBorderService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.service.SosMessageService;
import com.android.jietian.seaeasily.service.UserCheckService;
import com.android.jietian.seaeasily.service.VoiceBaseDataService;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.SosSessionManager;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.AisVesselManager;
import com.android.jietian.seaeasily.util.SignUtil;
import com.android.jietian.seaeasily.util.VerifyPhoneCacheManager;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener
        , MapHost, HomeContract.View2, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener
{
    @BindView(R.id.mv_fishing_map)
    MapView mvFishingMap;
    @BindView(R.id.pev_edit)
    PointEditView pevEdit;
    @BindView(R.id.sv_search)
    SearchView searchSv;
    @BindView(R.id.stv_hydrology_layer)
    StateTextView hydrologyLayerTv;
    @BindView(R.id.tv_help_success_message)
    TextView tvHelpSuccessMessage;
    @BindView(R.id.tv_tip)
    TextView tipTv;
    @BindView(R.id.scv_sea_chart_view)
    SeaChartView seaChartView;

    float mapScale;
    private int directionMode = 0;
    private boolean distanceMode = false;
    private boolean hasSelectedPoint = false;
    private boolean hasChartInfo = false;
    private boolean hasPortResult = false;
    private int hydrologyLayerId = -1;
    private int navMode = 0;
    private float zoomLevel = 8.0f;
    private boolean isRecording = false;
    private boolean isFollowing = false;
    private boolean routeDrawn = false;
    private boolean followShip = false;
    private boolean deviationChecked = false;
    private boolean isSettingShown = false;
    private volatile boolean isGpsReady = false;
    private boolean homeKeyPressed = false;
    private long lastEventTime = -1L;
    private boolean isLandscape = false;

    private long lastUpdateTime;
    private ConfigPreferences prefs;
    private TrackPointDao mapDataManager;
    private SearchPointDao alarmManager;
    private SearchShipDao safetyChecker;
    private TimerReceiver timerReceiver;
    private RouteSettingtReceiver routeSettingReceiver;
    private List<Point> routePoints;
    private Timer analogTimer;

    private Timer hideMaskTimer;
    private PushVoiceReceiver pushVoiceReceiver;
    private PowerManager.WakeLock wakeLock;
    private VoiceProcessor voiceManager;
    private HomeKeyListener homeKeyListener;
    private float lastSpeed;
    private float aisRange;
    private int alarmLevel;
    private int aisOfflineMode;
    private SosTipDialog helpDialog;
    private SosMessageService sosMessageService;
    private PushMessage pushMessage;
    private List<SosRescue> rescueList;
    private volatile boolean detectionEnabled;

    private int iconSizePx = DensityUtil.dpToPx(40.0, AppContext.getContext());
    private int helpBtnMargin = iconSizePx + DensityUtil.dpToPx(45.0, AppContext.getContext());
    private AppConfig appConfig;
    private int bottomBarOffset = DensityUtil.dpToPx(40.0, AppContext.getContext());
    private Handler handler = new Handler();
    private final int defaultMode;
    int pendingAction;
    int countB;
    int x;
    int y;
    int anchorY;
    private LocationService.LocationChangeListener locationListener;

    @Override
    protected void initData(Bundle savedInstanceState) {
        FileLogger.debug("sLife", "CREATE<---");
        tipTv.setSelected(true);
        isRecording = false;
        isFollowing = false;
        seaChartView.setSeaChartCallBack(this);
        initMapView(savedInstanceState);

        // The offline flag is saved as 1 or 0 so that onStart can tell whether it changed in the
        // meantime.
        if (ConfigPreferences.getInstance(AppContext.getContext()).getBoolean2("is_ais_offline")) {
            aisOfflineMode = 1;
        } else {
            aisOfflineMode = 0;
        }

        appConfig = AppConfig.getInstance();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int screenHeight = DensityUtil.getScreenHeight(AppContext.getContext());
        // The icon size scales with screen height against a 920 reference, so a 1840 px screen
        // gives 120 px; the margin is recomputed because its field initializer used the fixed 40
        // dp size.
        iconSizePx = screenHeight * 60 / 920;
        helpBtnMargin = iconSizePx + DensityUtil.dpToPx(45.0, AppContext.getContext());

        // Posting through the decor view delays the periodic task until the first layout pass has
        // been queued.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(periodicTask);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FileLogger.debug("sLife", "START<---");
        homeKeyListener.register();
        MapEngine.getInstance().getPrimaryLib().ClearOwnShipHistoryTracks();
        seaChartView.updateSafeRadius();
        int safeRadiusCurrentIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_radius_current_index");
        // A negative index means the preference was never saved, and index 1 is used instead.
        if (safeRadiusCurrentIndex < 0) {
            safeRadiusCurrentIndex = 1;
        }
        // The stored index picks one comma-separated entry of SCALE_PARAMS; field 0 becomes
        // lastSpeed and field 2 becomes aisRange, so an entry needs at least three fields or the
        // parse throws.
        String[] paramStrings = AppConstants.SCALE_PARAMS[safeRadiusCurrentIndex].split(",");
        // Defaults of 3.0 and 1.5 are set before parsing so that a malformed entry leaves usable
        // values; if field 0 parses and field 2 fails, lastSpeed keeps the parsed value and
        // aisRange keeps its default.
        aisRange = 3.0f;
        lastSpeed = 1.5f;
        try {
            lastSpeed = Float.parseFloat(paramStrings[0]);
            aisRange = Float.parseFloat(paramStrings[2]);
        } catch (Exception e) {
            FileLogger.debug("导航-最大圆半径转换错误:" + e.getMessage());
        }
        int paramIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_sector_degree_current_index");
        // A negative index falls back to entry 5 of SAFE_DISTANCES.
        if (paramIndex < 0) {
            paramIndex = 5;
        }
        // Integer division halves the configured distance and rounds down, so an entry of 15 gives
        // 7.
        alarmLevel = AppConstants.SAFE_DISTANCES[paramIndex] / 2;

        boolean isAisOffline = ConfigPreferences.getInstance(AppContext.getContext()).getBoolean2("is_ais_offline");
        // aisOfflineMode holds the offline flag as read in initData; when the current preference
        // differs from it, the vessels cached under the old mode are cleared.
        if (isAisOffline && aisOfflineMode == 0 || !isAisOffline && aisOfflineMode == 1)
            AisVesselManager.getInstance().removeAllVessels();
        // In landscape the rotation handler is called with -1 for both values on every start.
        if (isLandscape) onRotationChanged(-1.0F, -1.0F);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FileLogger.debug("sLife", "NEW INTENT<---");
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileLogger.debug("sLife", "DESTROY<---");
        mvFishingMap.onDestroy();
        unbindSosServices();
        SosSessionManager.getInstance().reset();

        // Each receiver is unregistered only when it was created, since registration happens
        // elsewhere.
        if (timerReceiver != null) {
            unregisterReceiver(timerReceiver);
        }

        if (routeSettingReceiver != null) {
            unregisterReceiver(routeSettingReceiver);
        }

        if (pushVoiceReceiver != null) {
            unregisterReceiver(pushVoiceReceiver);
        }

        if (hydrologyLayerTv.isChecked()) {
            closeHydrologyLayer();
        }
        if (analogTimer != null) {
            analogTimer.cancel();
            analogTimer = null;
        }
        stopPollTimer();
        AisClient.getInstance().destroy();
        unregisterNetReceiver();
        unregisterScreenOffReceiver();
        MapEngine.getInstance().getPrimaryLib().ClearOtherVessels();

        Intent serviceIntent = new Intent(this, UserCheckService.class);
        Intent serviceIntent2 = new Intent(this, VoiceBaseDataService.class);
        Intent serviceIntent3 = new Intent(this, AreaBorderService.class);
        Intent serviceIntent4 = new Intent(this, PushBindService.class);
        stopService(serviceIntent);
        stopService(serviceIntent2);
        stopService(serviceIntent3);
        stopService(serviceIntent4);
        VerifyPhoneCacheManager.getInstance().saveCacheToFile();
        sendBroadcast(new Intent("com.android.jietian.seachart.push_bind_cancel"));
        cancelObstacleVoice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FileLogger.debug("sLife", "STOP<---");
        homeKeyListener.unregister();
        SeaEasilyApp application = (SeaEasilyApp) getApplication();
        // Still on top and not finishing means the app went to the background; routeDrawn set here
        // stops onResume from resuming voice and from refreshing the data list until the flag is
        // cleared again.
        if (!this.isFinishing() && application.isTopActivity(this)) {
            // 退到后台
            FileLogger.debug("sMap", "后台运行");
            routeDrawn = true;
        } else {
            // In any other case playback is paused and the wake lock is released, so it can be
            // acquired again in onResume.
            if (voiceManager != null && !voiceManager.isMuted()) {
                voiceManager.pausePlayback();
            }
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            if (this.isFinishing()) {
                // 退出APP
                FileLogger.debug("sMap", "退出APP");
            } else if (!application.isTopActivity(this)) {
                // 界面跳转
                FileLogger.debug("sMap", "界面跳转");
            } else {
                // 其他情况
                FileLogger.debug("sMap", "其他情况");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mvFishingMap.onPause();
        // homeKeyPressed stays true from pause until onResume clears it.
        homeKeyPressed = true;
        AisClient.getInstance().clearAisCallback();

        // The location listener added in onResume is removed here, so each resume registers it
        // only once.
        if (locationListener != null) {
            LocationService.getInstance().removeListener(locationListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FileLogger.debug("sLife", "RESUME<---");
        mvFishingMap.onResume();

        if (searchSv != null) {
            searchSv.refreshLatLonMode();
        }
        if (pevEdit != null) {
            pevEdit.reloadModeSetting();
        }
        if (seaChartView != null) {
            seaChartView.refreshLatMode();
        }

        // After a search_type is handled it is replaced with "TEMP", so a later resume with the
        // same intent does not switch the search view again.
        final String searchType = getIntent().getStringExtra("search_type");
        FileLogger.debug("sMap", "------->显示搜索类型<---------:" + searchType);
        if (!TextUtils.isEmpty(searchType)) {
            if (searchType.equals("SEARCH_LAT_LON")) {//切换到经纬度页面
                resetSearchState();
                searchSv.switchToLatLonMode();
                getIntent().putExtra("search_type", "TEMP");
            } else if (searchType.equals("SEARCH_NEAR")) {
                FileLogger.info("是否显示");//附近搜索
                resetSearchState();
                searchSv.setOnHandleShoreBaseDataListener(searchListener);
                searchSv.switchToNearbyMode();
                getIntent().putExtra("search_type", "TEMP");
            } else if (searchType.equals("NEAR_LIST")) {
                resetSearchState();
                searchSv.setOnHandleShoreBaseDataListener(searchListener);
                searchSv.switchToNearbyMode();
                searchSv.showNearbyDetail();
                getIntent().putExtra("search_type", "TEMP");
            }
        }

        homeKeyPressed = false;
        prefs = ConfigPreferences.getInstance(AppContext.getContext());
        if (sosMessageService != null) {
            sosMessageService.setListener(new SosMessageService.SosMessageListener() {
                @Override
                public void onMessagesUpdated() {
                    //实时更新聊天记录
                    FileLogger.debug("sSosMessage", "更新聊天列表");
                }

                @Override
                public void onNotice(String notice) {
                }

                @Override
                public void onSosInvalid() {
                    FileLogger.debug("sSos", "当前状态:" + SosSessionManager.getInstance().getStatus());
                    // Navigation is torn down only when the session is no longer active; the
                    // terminated status 4 is read before the status is reset to 0, because the
                    // cancel dialog depends on it.
                    if (!SosSessionManager.getInstance().isActive()) {
                        resetNavigation();
                        seaChartView.hideMarkCircle();
                        seaChartView.setRoute(null);
                        navMode = 0;
                        unregisterPushReceiver();
                        boolean isTerminated = SosSessionManager.getInstance().getStatus() == 4;
                        SosSessionManager.getInstance().setSosId(null);
                        SosSessionManager.getInstance().setStatus(0);
                        refreshSosState();

                        if (isTerminated) {
                            showSosCancelledDialog();
                        }
                    }
                }
            });
        }
        FileLogger.debug("sSosMessage", "当前sos状态:" + SosSessionManager.getInstance().getStatus());
        // Status 5 becomes 1 when rescue entries exist and 0 when the list is null or empty.
        if (SosSessionManager.getInstance().getStatus() == 5) {
            if (rescueList == null || rescueList.isEmpty()) {
                SosSessionManager.getInstance().setStatus(0);
            } else {
                SosSessionManager.getInstance().setStatus(1);

            }
            if (tvHelpSuccessMessage.getVisibility() == View.VISIBLE) {
                tvHelpSuccessMessage.setVisibility(View.GONE);
            }
            if (helpDialog != null && helpDialog.isShowing()) {
                helpDialog.dismiss();
            }

            if (navMode == 1) {
                resetNavigation();
            }
            seaChartView.hideMarkCircle();
            seaChartView.setRoute(null);

        } else if (SosSessionManager.getInstance().getStatus() == 8) {
            // Unlike status 5, an empty but non-null rescue list still moves status 8 to 1.
            if (rescueList == null) {
                SosSessionManager.getInstance().setStatus(0);
            } else {
                SosSessionManager.getInstance().setStatus(1);
            }
            String helpMessage = ConfigPreferences.getInstance(AppContext.getContext()).getString2("help_top_message");
            if (StringUtils.isEmpty(helpMessage)) {
                helpMessage = "";
            }
            tvHelpSuccessMessage.setText(helpMessage);
            if (tvHelpSuccessMessage.getVisibility() == View.VISIBLE) {
                tvHelpSuccessMessage.setVisibility(View.GONE);
            }
            if (helpDialog != null && helpDialog.isShowing()) {
                helpDialog.dismiss();
            }
            if (navMode == 1) {
                seaChartView.hideMarkCircle();
                seaChartView.setRoute(null);
                resetNavigation();
            }

        } else if (SosSessionManager.getInstance().getStatus() == 7) {
            if (navMode == 1) {
                seaChartView.hideMarkCircle();
                seaChartView.setRoute(null);
                resetNavigation();
            }
        }
        refreshSosState();
        LocationService.getInstance().addListener(locationListener);
        // The data list is refreshed only when no state is being restored, the app is not
        // returning from background and navigation modes 1 and 2 are both off.
        if (!isRecording && !routeDrawn && navMode != 2 && navMode != 1) {
            refreshTestDataList();
        }

        if (voiceManager == null) {
            voiceManager = VoiceProcessor.getDefaultInstance();
        }
        if (voiceManager != null && !routeDrawn && !voiceManager.isMuted()) {
            voiceManager.resumePlayback();
        }

        // isRecording is set by onRestoreInstanceState and lasts only until this resume.
        isRecording = false;
        if (!isSettingShown) {
            checkAisConnection();
            isSettingShown = false;
        }
        boolean isShowFishArea = ConfigPreferences.getInstance(this).getBoolean2("is_show_fish_area");
        MapEngine.getInstance().getPrimaryLib().SetIfShowFishArea(isShowFishArea);

        OfflineDownloadStatus.getInstance().setOnChangedListener(new OfflineDownloadStatus.OnChangedListener() {
            @Override
            public void onLoadMap(String filePath) {
            }

            @Override
            public void onLoadProgress(int max, int progress) {
            }

            @Override
            public void onLoadFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDownloadDialog();
                    }
                });
            }

            @Override
            public void onLoadFail(String filePath) {
            }

            @Override
            public void onChanged() {
            }
        });
        initTestViews();
        // The wake lock is created once per foreground period; onStop releases it and sets it to
        // null.
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "NaviWakeLock");
            wakeLock.acquire();
        }
        // routeDrawn is cleared only after the voice and refresh checks above have used it.
        routeDrawn = false;
        boolean notice = seaChartView.initPaint();
        if (notice) {
            handleNavigationNotice();
        }
        // The test_line extra loads the test route on every resume for as long as the intent
        // carries it.
        boolean hasRoute = getIntent().getBooleanExtra("test_line", false);
        if (hasRoute) {
            loadTestRoute(true);
        }
    }

    private void dismissDownloadDialog() {
        if (OfflineManager.getInstance().hasNewMap()) {
            showUpdateBanner();
        } else if (OfflineManager.getInstance().getMapUpdateTime() > 0) {
            showUpdateTime(OfflineManager.getInstance().getMapUpdateTime());
        }
    }

    private void initTestViews() {
        if (OfflineManager.getInstance().hasNewMap2()) {
            showUpdateBanner();
        } else if (OfflineManager.getInstance().getMapUpdateTime() > 0) {
            showUpdateTime(OfflineManager.getInstance().getMapUpdateTime());
        }
    }

    private void registerTestDataListener() {
        initTestViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FileLogger.debug("sLife", "RESTORE<---");
        // The restore expects the MapEngine that onSaveInstanceState stored under this key; a
        // missing entry would make mapEngine null.
        MapEngine mapEngine = (MapEngine) savedInstanceState.getSerializable("YimaLibManager");
        seaChartView.setbNormalDragMapMode(mapEngine.getFishAreaEnabled());
        if (voiceManager == null) {
            initVoiceMessages();
        }
        // This flag makes the next onResume skip the data-list refresh and is cleared there.
        isRecording = true;
        loadCollectedRoutes();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FileLogger.debug("sLife", "SAVE<---");
        mvFishingMap.onSaveInstanceState(outState);
        MapEngine.getInstance().setFishAreaEnabled(seaChartView.isNormalDragMapMode());
        outState.putSerializable("YimaLibManager", MapEngine.getInstance());
        isFollowing = true;
    }

    private void unregisterTestDataListener() {
        // The time-tick receiver is registered without the flag because ACTION_TIME_TICK is a
        // system broadcast.
        timerReceiver = new TimerReceiver();
        IntentFilter timerFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timerReceiver, timerFilter);

        routeSettingReceiver = new RouteSettingtReceiver();
        IntentFilter routeFilter = new IntentFilter("com.android.jietian.seachart.routesettingtreceiver");
        registerAppReceiver(routeSettingReceiver, routeFilter);

        pushVoiceReceiver = new PushVoiceReceiver();
        IntentFilter pushFilter = new IntentFilter("com.android.jietian.seachart.push_voice_message");
        registerAppReceiver(pushVoiceReceiver, pushFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 on, the not-exported flag limits these receivers to broadcasts from
        // within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void loadTestData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO instances are obtained off the main thread, so the fields stay null
                // until this thread has run.
                mapDataManager = TrackPointDao.getInstance(NaviActivity.this);
                alarmManager = SearchPointDao.getInstance(NaviActivity.this);
                safetyChecker = SearchShipDao.getInstance(NaviActivity.this);
            }
        }).start();
    }

    private void refreshTestDataList() {
        if (prefs == null) {
            prefs = ConfigPreferences.getInstance(this);
        }
        stopPollTimer();
    }

    private void loadCollectedRoutes() {
        if (prefs == null) {
            prefs = ConfigPreferences.getInstance(this);
        }

        String storedPoints = prefs.getString2("route");
        boolean timerExists = prefs.getBoolean2("analog_nav_not_finish");

        String mapScaleStr = prefs.getString2("analog_nav_speed");
        // The pattern accepts only positive decimals or integers, so "0", "0.0" and negatives fall
        // back to 8.0.
        if (mapScaleStr != null && mapScaleStr.matches("^(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))$")) {
            zoomLevel = Float.parseFloat(mapScaleStr);
        } else {
            zoomLevel = 8.0f;
        }
        if (storedPoints != null) {
            // Points are stored as "x,y" pairs joined by ';'; entries with fewer than two parts or
            // an empty coordinate are skipped.
            String[] pointArray = storedPoints.split(";");
            if (pointArray != null && pointArray.length > 0) {
                List<Point> routePointList = new ArrayList<>();
                for (int i = 0; i < pointArray.length; i++) {
                    Point tempPoint = new Point();
                    String[] coordinates = pointArray[i].split(",");

                    if (coordinates == null || coordinates.length < 2 ||
                            StringUtils.isEmpty(coordinates[0]) || StringUtils.isEmpty(coordinates[1])) {
                        continue;
                    }
                    tempPoint.x = Double.parseDouble(coordinates[0]);
                    tempPoint.y = Double.parseDouble(coordinates[1]);
                    routePointList.add(tempPoint);
                }
                routePoints = routePointList;
                // A route needs at least two valid points; otherwise a toast is shown and no
                // navigation mode is set.
                if (routePoints == null || routePoints.size() <= 1) {
                    ToastUtil.showShortToast("航线数据错误");
                    return;
                }
                seaChartView.setRoute(routePoints);
                // Mode 3 marks a drawn route; navigation_type then switches it to 2 for analog or
                // 1 for voice navigation.
                navMode = 3;
                unregisterPushReceiver();
                if (prefs.getInt2("navigation_type") == 2) {
                    navMode = 2;
                    startAnalogNavigation(timerExists);
                } else if (prefs.getInt2("navigation_type") == 1) {
                    navMode = 1;
                    startVoiceNavigation();
                }
            } else {
                ToastUtil.showShortToast("航线数据错误");
            }
        }
    }

    private void startTestRoute() {
        String token;
        String secretKey;

        // The same timestamp string is both signed and sent, so the signature and the request
        // parameter match.
        long currentTimeMillis = System.currentTimeMillis();
        if (prefs.getString2("token") != null) {
            token = prefs.getString2("token");
        } else {

            token = "YOUR_DEFAULT_TOKEN";
        }
        if (prefs.getString2("secret") != null) {
            secretKey = prefs.getString2("secret");
        } else {
            secretKey = "YOUR_DEFAULT_SECRET";
        }
        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("token", token);
        signParams.put("timestamp", "" + currentTimeMillis);

        String sign = null;
        try {
            sign = SignUtil.sign(signParams, secretKey, "" + currentTimeMillis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If signing throws, sign stays null and the request is sent anyway.
        presenter.loadWindData(token, "" + currentTimeMillis, sign);
    }

    public class RouteSettingtReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            FileLogger.debug("sLife", "----------------->规划航线<---------------------");
            routePoints = (List<Point>) intent.getSerializableExtra("route");
            // A route with fewer than two points is ignored; a running mode 1 or 2 navigation is
            // stopped before the new route replaces it.
            if (routePoints != null && routePoints.size() > 1) {
                if (navMode == 2 || navMode == 1) {
                    resetNavigation();
                }
                resetRouteState();
                seaChartView.setRoute(routePoints);
                navMode = 3;
                zoomToRoute(routePoints);
                unregisterPushReceiver();
            }
        }
    }

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because the receiver could be registered for other
            // actions too; a null action would throw here.
            if (intent == null || !intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                return;
            }
            String content = intent.getStringExtra("voice_content");
            if (!StringUtils.isEmpty(content)) {
                VoiceItem voiceItem = new VoiceItem();
                // The time-based id separates pushed items, and priority 999 places them ahead of
                // lower-priority voice items.
                voiceItem.setId("push_" + System.currentTimeMillis());
                voiceItem.setText(content);
                voiceItem.setPriority(999.0);
                VoiceProcessor.getInstance(AppContext.getContext()).addItem(voiceItem);
            }
        }
    }

    private enum VisibilityState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }
}
