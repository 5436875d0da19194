package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.View.tipview.TipView;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.receiver.HomeKeyListener;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.message.MessageActivity;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.ui.activity.seachart.SeaChartAMAPActivity;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.RouteChecker;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.TimeFormatter;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.HighlightController;
import com.android.jietian.seaeasily.voicemodule.NavVoiceManager;
import com.android.jietian.seaeasily.voicemodule.VoiceItemManager;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.example.peter.enav.SearchInfo;
import com.umeng.analytics.MobclickAgent;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import mellerio.skia.M_POINT;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener,
        BaseLinearLayout.OnItemEventListener,
        MapHost,
        HomeContract.View2, MapCallback,
        ChartDataListener, VoiceProcessor.VoiceWarningListener {
    @BindView(R.id.seaChart_view)
    SeaChartView seaChartView;
    @BindView(R.id.heading_tv_now)
    TextView headingTvNow;
    @BindView(R.id.speed_tv_new)
    TextView speedTvNew;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.iv_navi_over_line)
    ImageView naviOverLine;
    @BindView(R.id.ll_tip)
    TipView tipView;
    @BindView(R.id.tv_tip)
    TextView tipTv;
    private double analogSpeed;
    private int navMode = 0; // 0=浏览模式，1=航行模式，2=模拟航行模式
    private VoiceProcessor voiceManager;
    private Location currentLocation;
    private Location lastLocation;
    private Location firstLocation;
    private PowerManager.WakeLock wakeLock;
    private Timer analogTimer;
    private float zoomLevel = 8.0f;
    private boolean isLocked = false;
    private Timer pollTimer;
    private double distanceTravelled;
    private String pendingName;
    private String remainingDistanceText;

    private long lastRefreshTime;
    private HomeKeyListener homeKeyListener;
    private float aisRange;
    private int centerCounter = 0;
    private int lastBearingIndex = -1;
    private int lastHeadingIndex = -1;
    private List<AisShipMsg.ShipPointsBean> aisShipPoints = new ArrayList<>();
    private Map<Integer, AisShipMsg.ShipPointsBean> aisShipMap = new HashMap<>();
    private float currentBearing;
    private List<Point> routePoints;
    private Timer hideMaskTimer;
    private long analogStartMs = 0;
    private boolean followShip = false;
    private boolean aisFailDialogShown = false;
    private boolean deviationChecked = false;
    private boolean arrivalAnnounced = false;
    private boolean analogNavFinished = false;
    private float lastDeviation = -1f;
    private long lastAlarmCheckTime = -1;
    private Handler handler = new Handler();
    private final int defaultLevel;

    private boolean analogRunning;
    int touchStartX;
    int touchStartY;
    int touchEndX;
    int touchEndY;
    int touchMode;
    private long lastLocateTime;
    private volatile List<SearchInfo> searchResults;
    private List<SearchInfo> nearbySearchResults;
    private Dialog dialog;
    private ConfigPreferences prefs;

    private enum VisibilityState {
        SHOW, HIDE, SHOWING, HIDING
    }
    private WeakReference<View> sosViewRef;

    private void openAmapNavigation(){
        FileLogger.error("zoomLevel", "" + MapEngine.getInstance().getPrimaryLib().GetCurrentScale());
        Intent intent = new Intent(this, SeaChartAMAPActivity.class);
        if(currentLocation != null){
            intent.putExtra("lon",currentLocation.getLongitude()+"");
            intent.putExtra("lat",currentLocation.getLatitude()+"");
            intent.putExtra("speed",currentLocation.getSpeed()+"");
            intent.putExtra("angle",currentLocation.getBearing()+"");
        }

        M_POINT mPointSouth = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(0,seaChartView.getHeight());
        M_POINT mPointNorth = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(seaChartView.getWidth(),0);
        intent.putExtra("northeast_lon",(mPointNorth.x / 1e7f) + "");
        intent.putExtra("northeast_lat",(mPointNorth.y / 1e7f) + "");
        intent.putExtra("southwest_lon",(mPointSouth.x / 1e7f) + "");
        intent.putExtra("southwest_lat",(mPointSouth.y / 1e7f) + "");
        this.startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    private void openHistoryRecord() {
        startActivityForResult(new Intent(this, HistoryRecordActivity.class), 222);
    }


    private void showMenuPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.pop_menu, null);
        LinearLayout llCollection = (LinearLayout) popupView.findViewById(R.id.ll_collection);
        LinearLayout llHistory = (LinearLayout) popupView.findViewById(R.id.ll_history);
        LinearLayout llSearch = (LinearLayout) popupView.findViewById(R.id.ll_search);
        LinearLayout llSetting = (LinearLayout) popupView.findViewById(R.id.ll_setting);
        LinearLayout llRepeat = (LinearLayout) popupView.findViewById(R.id.ll_repeat);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (navMode == 2 || navMode == 1) {
                    showNavigatingBlocked(22);
                } else {
                    MobclickAgent.onEvent(NaviActivity.this,"GotoCollection");
                    openMyCollection();
                }
            }
        });
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (navMode == 2 || navMode == 1) {
                    showNavigatingBlocked(23);
                } else {
                    MobclickAgent.onEvent(NaviActivity.this,"GotoHistory");
                    openHistoryRecord();
                }
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (navMode == 2 || navMode == 1) {
                    showNavigatingBlocked(24);
                } else {
                    MobclickAgent.onEvent(NaviActivity.this,"NaviGotoSearch");
                    openComprehensiveQuery();
                }
            }
        });
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (navMode == 2 || navMode == 1) {
                    showNavigatingBlocked(25);
                } else {
                    MobclickAgent.onEvent(NaviActivity.this,"GotoSetting");
                    openSettings();
                }
            }
        });
        llRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedbackIntent = new Intent(NaviActivity.this, FeedbackActivity.class);
                feedbackIntent.putExtra("type", 1);
                feedbackIntent.putExtra("type_name", "避碰导航");
                startActivity(feedbackIntent);
            }
        });
    }

    private void openMyCollection() {
        startActivityForResult(new Intent(this, MyCollectionActivity.class), 111);
    }

    private void openSeaMapManager() {
        startActivity(new Intent(this, SeaMapManagerActivity.class));
    }

    private void openTideWeb() {
        String url = "http://wap.portal.example/page1_2_0/tool/Etide.html?" + Calendar.getInstance().getTimeInMillis();
        String token = prefs.getString2("token");
        url = url + "&token=" + token;
        MenuButton button = new MenuButton();
        button.setText("潮汐");
        button.setExternalLink(url);
        Class<? extends TBSWebActivity> test = TBSWebActivity.class;
        Intent intent = new Intent(this, JSWebActivity.class);
        intent = new Intent(this, test);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MenuButton", button);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openWeatherQuery() {
        String url = "http://wap.portal.example/page/table_hq.html?" + Calendar.getInstance().getTimeInMillis();
        String token = prefs.getString2("token");
        url = url + "&token=" + token;
        MenuButton button = new MenuButton();
        button.setText("查询气象");
        button.setExternalLink(url);
        Class<? extends TBSWebActivity> test = TBSWebActivity.class;
        Intent intent = new Intent(this, JSWebActivity.class);
        intent = new Intent(this, test);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MenuButton", button);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void logoutToLogin() {
        startActivity(new Intent(this, NewPasswordLoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void openMessages() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    private void openNearby(String code, double lon, double lat) {
        Intent intent = new Intent(this, NearbyActivity.class);
        intent.putExtra("code", code);
        if ((lon != 0) && (lat != 0)) {
            intent.putExtra("lon", lon + "");
            intent.putExtra("lat", lat + "");
        } else {
            Location loc = LocationService.getInstance().getCurrentLocation();
            if (loc == null) {
                loc = new Location("");
                loc.setLongitude(0);
                loc.setLatitude(0);
            }
            intent.putExtra("lon", loc.getLongitude() + "");
            intent.putExtra("lat", loc.getLatitude() + "");
        }
        startActivity(intent);
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    private void openComprehensiveQuery() {
        startActivity(new Intent(this, ComprehensiveQueryActivity.class));
    }

    private void openSearchKey() {
        startActivity(new Intent(this, SearchKeyActivity.class));
    }

    // 接收推送的语音消息并加入播报队列
    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.android.jietian.seachart.push_voice_message")) {
                String content = intent.getStringExtra("voice_content");
                if (!StringUtils.isEmpty(content)) {
                    VoiceItem item = new VoiceItem();
                    item.setId("push_" + System.currentTimeMillis());
                    item.setText(content);
                    item.setPriority(999.0);
                    VoiceProcessor.getInstance(AppContext.getContext()).addItem(item);
                }
            }
        }
    }

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }
    private void showExitConfirm() {
        if (isFinishing()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_common, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView content = (TextView) view.findViewById(R.id.contetn);
        content.setText("确定要退出导航?");
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
        layoutParams1.width = DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(20.0, this);
        linearLayout.setLayoutParams(layoutParams1);
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resetNavigation();
            }
        });
    }
    // 退出导航
    private void resetNavigation() {
        stopPollTimer();
        // 清空导航路线
        prefs.saveString("route","");
        prefs.saveBoolean("analog_nav_not_finish",false);
        prefs.saveBoolean("test_real_finish",false);
        prefs.saveInt("navigation_type",0);
        if (nearbySearchResults != null) {
            nearbySearchResults.clear();
        }
        searchResults = null;
        drawObstacles();
        seaChartView.clearAllHighlights();
        HighlightController.getInstance().stopHighlight();
        seaChartView.hidePendingLine();
        seaChartView.clearVoiceItems();
        VoiceItemManager.getInstance().clear();
        MapEngine.getInstance().getPrimaryLib().ClearOwnShipHistoryTracks();
        FileLogger.error("sMap","清除航线偏离");
        RouteChecker.getInstance().reset();
        analogNavFinished = false;
        lastDeviation = -1f;
        naviOverLine.setImageResource(2130837873);
        if (currentLocation != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateOwnShip(currentLocation);
                    // 更新AIS
                    String token = prefs.getString2("token");
                    presenter.loadShipPositions(currentLocation.getLongitude(),
                            currentLocation.getLatitude(),token,aisRange);
                }
            });
        }
        prefs.saveBoolean("navigation", false);
        tipTv.setText("");
        tipView.setDangerousLevel(4);
        tipView.setNavigating(false);
        if (isLocked) {
            llUpdate.setVisibility(View.VISIBLE);
        }
        if (voiceManager != null) {
            voiceManager.clearAll();
        }
        NavVoiceManager.getInstance().reset();
        NavVoiceManager.getInstance().resetRequestIds();
        NavVoiceManager.getInstance().resetAisRequestId();
        lastLocateTime += 10;
        
        if (navMode == 2) {
            if (analogTimer != null) {
                analogTimer.cancel();
                analogRunning = false;
                analogTimer = null;
            }
            // 清空库中其他船只数据
            MapEngine.getInstance().getPrimaryLib().ClearOtherVessels();
            FileLogger.error("sMap","清除模拟导航轨迹点");
            syncOwnShipTracks();
        }
        if (navMode == 1 || navMode == 2) {
            seaChartView.setRoute(null);
            if (routePoints != null) {
                routePoints.clear();
                routePoints = null;
            }
        }
        if (hideMaskTimer != null) {
            hideMaskTimer.cancel();
            hideMaskTimer = null;
        }
        if (navMode == 1 || navMode == 2) {
            navMode = 0;
        }
        
        unregisterPushReceiver();
        
        // 重置导航状态显示
        if (currentLocation != null) {
            int headingDeg = (int)currentLocation.getBearing();
            String heading = headingDeg <= 0 ? "000" : (headingDeg < 10 ? "00" + headingDeg : (headingDeg < 100 ? "0" + headingDeg : "" + headingDeg));
            headingTvNow.setText("航向:" + heading + "度");
            speedTvNew.setText("航速:" + (new BigDecimal(currentLocation.getSpeed() * 3600.0F / 1852.0F).setScale(1, BigDecimal.ROUND_HALF_UP)).floatValue() + "节");
            
            // 重置船只位置到当前位置
            updateOwnShipPosition(
                    (int)(currentLocation.getLongitude() * 1e7),
                    (int)(currentLocation.getLatitude() * 1e7));
        
            updateCompass();
        } else {
            headingTvNow.setText("航向:000度");
            speedTvNew.setText("航速:0.0节");
        }
    }

    private void syncOwnShipTracks() {
        List<Location> history = LocationService.getInstance().getLocationHistory();
        List<Location> jsLocations = new ArrayList<>();
        if (history == null || history.isEmpty()) {
            return;
        }
        for (Location location : history) {
            if (location != null) {
                jsLocations.add(location);
            }
        }
        if (jsLocations == null || jsLocations.isEmpty()) {
            return;
        }
        for (Location location : jsLocations) {
            MapEngine.getInstance().getPrimaryLib().SetOwnShipCurrentInfo((int) (location.getLongitude() * 1e7),
                    (int) (location.getLatitude() * 1e7),
                    location.getBearing(), location.getBearing(), 0, location.getSpeed() * 3600.0F / 1852.0F, 0);
        }
        seaChartView.invalidate();
    }
    private void startVoiceNavigation() {
        navMode = 1;
        saveNavigationState();
        tipView.setNavigating(true);
        resetMapIfIdle();
        unregisterPushReceiver();
        remainingDistanceText = "";
        pendingName = "";
        analogStartMs = 0;
        FileLogger.error("sMap","初始化航线偏离");
        RouteChecker.getInstance().initRoute(seaChartView.getRoute(), 370.40000000000003, 926.0, 370.40000000000003);
        double remainingDistanceNm = 0;
        if (seaChartView.getRoute() != null && !seaChartView.getRoute().isEmpty()) {
            Point lastPoint = seaChartView.getRoute().get(0);
            if (LocationService.getInstance().getCurrentLocation() != null){
                lastPoint = new Point(LocationService.getInstance().getCurrentLocation().getLongitude() * 1e7,
                        LocationService.getInstance().getCurrentLocation().getLatitude() * 1e7);
            }
            
            if (lastPoint != null) {
                remainingDistanceNm = RouteChecker.getInstance().getRemainingDistance(lastPoint.y / 1e7, lastPoint.x / 1e7);
                analogSpeed = remainingDistanceNm;
                distanceTravelled = remainingDistanceNm;
            }
        }
        if (remainingDistanceNm != 0) {
            if (currentLocation != null) {
                firstLocation = currentLocation;
                seaChartView.setPendingPosition(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            String durationText = TimeFormatter.formatDurationAtLeastMinute((long) ((remainingDistanceNm * 60 * 60 * 1000) / zoomLevel));
            VoiceItem item = new VoiceItem();
            if (remainingDistanceNm > 0.05) {
                if (durationText == null || durationText.equals("")) {
                    item.setText("开始语音助航，全程" + (new BigDecimal(remainingDistanceNm)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "海里，即将到达");
                } else {
                    item.setText("开始语音助航，全程" + (new BigDecimal(remainingDistanceNm)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "海里，大约需要" + durationText);
                }
            } else {
                if (durationText == null || durationText.equals("")) {
                    item.setText("开始语音助航，全程100米内，即将达到");
                } else {
                    item.setText("开始语音助航，全程100米内，大约需要" + durationText);
                }
            }
            item.setType(2);
            item.setPriority(100.0);
            if (voiceManager != null) {
                voiceManager.addItem(item);
            }
            if (pollTimer == null) {
                remainingDistanceText = "剩余航程：" + remainingDistanceNm + "海里";
                pendingName = "剩余航时："+TimeFormatter.formatDuration((long) ((remainingDistanceNm * 60 * 60 * 1000) / zoomLevel));
                startPollTimer();
            }
            lastAlarmCheckTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Location currentLocation1 = LocationService.getInstance().getCurrentLocation();
                    FileLogger.debug("sMap", "-----------开始检查定位语音播报-----------");
                    if (lastAlarmCheckTime > 0 && navMode == 1 && currentLocation1 != null){
                        FileLogger.debug("sMap", "-----------距离航线起点播报-----------");
                        checkRouteDeviation(currentLocation1);
                    }
                }
            },10 * 1000);
            seaChartView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentLocation != null){
                        updateLocation(currentLocation);
                    }
                }
            }, 1 * 1000);
        } else {
            resetNavigation();
            ToastUtil.showShortToast("已在目的地");
        }
    }

    private M_POINT toMapPoint(Point point) {
        if (point == null) return null;
        M_POINT mapPoint = new M_POINT();
        mapPoint.x = (int) point.x;
        mapPoint.y = (int) point.y;
        return mapPoint;
    }


}
