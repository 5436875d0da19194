package com.android.jietian.seaeasily.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.FishInfoView;
import com.android.jietian.seaeasily.View.SOSMessageView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.SearchView;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.PushMessage;
import com.android.jietian.seaeasily.bean.WindData;
import com.android.jietian.seaeasily.bean.WindDataItem;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.TrackPointDao;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.http.request.vo.SosRescue;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.receiver.HomeKeyListener;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.SosSessionManager;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.umeng.analytics.MobclickAgent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mellerio.skia.MRECT;
import mellerio.skia.M_POINT;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapHost, HomeContract.View2, Callback.MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener {
    private long lastUpdateTime;
    private AppConfig appConfig;
    private WeakReference<View> sosViewRef;
    private ConfigPreferences prefs;
    private VoiceProcessor voiceManager;
    private HomeKeyListener homeKeyListener;
    private int alarmLevel;
    private PushMessage pushMessage;

    /**
     * 是否开启目标防碰撞
     */
    private volatile boolean detectionEnabled;
    /**
     * 是否开启报警功能
     */
    private volatile boolean alarmEnabled;

    /**
     * 记录轨迹
     */
    private List<Point> trackPoints;
    private TrackPointDao mapDataManager;
    private SearchPointDao alarmManager;

    /**
     * 当前自船的经纬度
     */
    private Location currentLocation;
    private float currentBearing;

    /**
     * WakeLock用于屏幕保持常亮
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * 当前显示具体的是哪一个大风数据
     */
    private int currentZoom;

    private String lastQueryKeyword;
    private List<SosRescue> rescueList;
    private int lastProgress;
    private long analogElapsed;

    /**
     * 当前导航线路中的点
     */
    private List<Point> routePoints;

    /**
     * 当前大风信息
     */
    private WindData windData;

    float mapScale;

    @BindView(R.id.img_end_work)
    ImageView endWork;

    @BindView(R.id.pandect_fishInfo)
    FishInfoView fishInfo;

    @BindView(R.id.et_fishing_number1)
    EditText fishingNumber1Et;

    @BindView(R.id.et_fishing_number2)
    EditText fishingNumber2Et;

    @BindView(R.id.hydrology_layer_tv)
    StateTextView hydrologyLayerTv;

    @BindView(R.id.iv_distance)
    ImageView ivDistance;

    @BindView(R.id.iv_leftAvoid)
    ImageView ivLeftAvoid;

    @BindView(R.id.iv_leftDrag)
    ImageView ivLeftDrag;

    @BindView(R.id.iv_leftNet)
    ImageView ivLeftNet;

    @BindView(R.id.iv_leftTrack)
    ImageView ivTrack;

    @BindView(R.id.iv_leftWorkMode)
    ImageView ivWorkMode;

    int mapMode3;

    @BindView(R.id.ll_helpMessage)
    LinearLayout llHelpMessage;

    @BindView(R.id.overLineIv)
    ImageView naviOverLine;

    @BindView(R.id.ChartView)
    SeaChartView seaChartView;

    @BindView(R.id.searchSv)
    SearchView searchSv;

    @BindView(R.id.sv_sos)
    SOSMessageView svSos;

    @BindView(R.id.tag_tv)
    StateTextView tagTv;

    @BindView(R.id.tv_distance)
    TextView tvDistance;

    @BindView(R.id.tv_leftAvoid)
    TextView tvLeftAvoid;

    @BindView(R.id.tv_leftDrag)
    TextView tvLeftDrag;

    @BindView(R.id.tv_leftNet)
    TextView tvLeftNet;

    @BindView(R.id.tv_leftTrack)
    TextView tvTrack;

    @BindView(R.id.tv_leftWorkMode)
    TextView tvWorkMode;

    @BindView(R.id.iv_voice)
    ImageView voiceImg;

    /**
     * 当前地图的类型,0:初始状态 1:录制轨迹
     */
    private int mapType = 0;

    /**
     * 判断是否是首向上和北向上，0:北向上 1:首向上
     */
    private int directionMode = 0;

    /**
     * 判断是否在进行距离测量，默认是非测量状态,true表示测量模式
     */
    private boolean distanceMode = false;
    /**
     * 判断是否选择地点，默认值为false
     */
    private boolean hasSelectedPoint = false;

    /**
     * 判断是否已经展示出海图信息（渔场、渔区等），默认值为false
     */
    private boolean hasChartInfo = false;
    /**
     * 是否已经显示出地点搜索结果
     */
    private boolean hasPortResult = false;

    private boolean isMapMoved = false;

    /**
     * 导航模式，2:模拟导航
     */
    private int naviMode = 0;

    private float zoomLevel = 8.0F;

    private int mapMode = 2;

    /**
     * 模拟导航中船的位置
     */
    private int lastBearingIndex = -1;
    private int lastHeadingIndex = -1;

    /**
     * 标注数据是否加载中
     */
    private volatile boolean isNetworkBusy = false;
    /**
     * 大风预报数据是否加载中
     */
    private volatile boolean isWindLoading = false;
    private volatile boolean clearingWind = false;

    /**
     * 是否处于航线全览状态
     */
    private boolean analogNavFinished = false;

    /**
     * 上次开启航线全览的时间和开启前的比例尺
     */
    private long lastNotifyTime = -1L;
    private float lastDeviation = -1.0F;

    /**
     * 自动刷新
     */
    private volatile boolean autoRefresh = true;

    private Handler handler = new Handler();

    private final int MODE_HELP;
    private final int MODE_SOS;
    private final int MODE_NONE;

    int pendingAction;
    int countB;

    /**
     * 大风信息是否请求中
     */
    private boolean hasLocationLock;
    int offsetX;
    int offsetY;
    int anchorX2;
    int anchorY;
    int leftMenuBaseMargin;
    int margin13;
    private int helpMode;

    private LocationService.LocationCallback locationListener;

    /**
     * 0:查询页,1:导航页,2:我的页
     */
    private int aisSourceType;

    /**
     * 接收推送的语音消息
     */
    private class PushVoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals("com.android.jietian.seachart.push_voice_message"))
                return;

            String content = intent.getStringExtra("voice_content");
            if (!StringUtils.isEmpty(content)) {
                VoiceItem item = new VoiceItem();

                item.setId("push_" + System.currentTimeMillis());
                item.setText(content);
                // 推送高优先级
                item.setPriority(999.0);
                VoiceProcessor.getInstance(AppContext.getContext()).addItem(item);
            }
        }
    }

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

    private enum VisibilityState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131689613:
                onTitleLeftClick();
                break;
            case 2131689615:
                onTitleRightClick();
                break;
            case 2131690019:
                showFishingNumberDialog();
                break;
            case R.id.btn_queryByFishingNumber://处理确定渔区编号查询
                try {
                    String fishingNumber1 = fishingNumber1Et.getText().toString().trim();
                    String fishingNumber2 = fishingNumber2Et.getText().toString().trim();
                    // The lookup key is the first number upper-cased, joined to the second by an
                    // underscore. Null or any exception from the lookup both end in the same "not
                    // found" toast.
                    MRECT leftTopAndRightDownPoint = MapEngine.getInstance().getSecondaryLib().GetFishAreaAndSmallNumbolGeo(
                            fishingNumber1.toUpperCase() + "_" + fishingNumber2);

                    if (leftTopAndRightDownPoint != null) {
                        M_POINT mPoint = new M_POINT();
                        // The centre of the returned rectangle is the average of its two corners,
                        // computed in double to avoid int overflow. For example, corners at x
                        // 1200000000 and 1210000000 give 1205000000.
                        mPoint.x = (int) ((leftTopAndRightDownPoint.leftTopPointX * 1.0 + leftTopAndRightDownPoint.rightDownPointX * 1.0) / 2.0);
                        mPoint.y = (int) ((leftTopAndRightDownPoint.leftTopPointY * 1.0 + leftTopAndRightDownPoint.rightDownPointY * 1.0) / 2.0);
                        // A route is drawn from the ship to the area centre, and then the view is
                        // fitted to the whole route so both ends stay on screen.
                        seaChartView.startRouteFromShip(mPoint);
                        fitRouteToScreen(seaChartView.getRouteList());
                        fishInfo.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "找不到渔场", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "找不到渔场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            case R.id.bt_navigation:
                if (llHelpMessage.getVisibility() == View.VISIBLE) {
                    llHelpMessage.setVisibility(View.GONE);
                }
                // With no location fix there is no start point, so no route is built.
                if (currentLocation != null) {
                    // Any route from normal or simulated navigation is cleared first, so the
                    // pushed destination replaces it.
                    if (naviMode == 1 || naviMode == 2) {
                        seaChartView.clearRoute();
                    }
                    List<Point> points = new ArrayList<>();
                    // Coordinates are stored as degrees times 1E07 in an int. For example, 121.5
                    // degrees becomes 1215000000, which is still inside the int range for any
                    // longitude up to 180 degrees.
                    points.add(new Point((int) (currentLocation.getLongitude() * 1E07), (int) (currentLocation.getLatitude() * 1E07)));
                    // This dereferences pushMessage unchecked, so this button is only reachable
                    // once a push message has been set.
                    points.add(new Point((int) (pushMessage.getLon() * 1E07), (int) (pushMessage.getLat() * 1E07)));
                    // 一键导航到推送位置
                    seaChartView.setRoute(points);
                } else {
                    ToastUtil.showShortToast(this, "当前位置未知");
                }
                break;

            case R.id.bt_cometoMe:
                //跳转到自身
                isMapMoved = false;
                FileLogger.debug("sMap", "点击定位");
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }

                // In simulated navigation (mode 2), the ship's position is the stored simulated
                // index pair, not the GPS fix. It is used only once both indexes have been set
                // from their initial -1.
                if (naviMode == 2 && lastBearingIndex >= 0 && lastHeadingIndex >= 0) {
                    FileLogger.debug("sMap", "模拟导航点击点位");
                    seaChartView.setOperateTime(0L);
                    centerMapAt(lastBearingIndex, lastHeadingIndex);
                } else if (currentLocation != null) {
                    M_POINT currentPoint = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo().currentPoint;
                    // The map engine is recentred on the real ship only outside simulation, so the
                    // simulated position is not overwritten.
                    if (naviMode != 2) {
                        MapEngine.getInstance().getPrimaryLib().CenterMemMaps(currentPoint.x, currentPoint.y, true);
                    }
                    if (naviMode == 1) {
                        centerMapAt(currentPoint.x,
                                currentPoint.y);
                    } else {
                        if (naviMode == 2) {
                            // The simulated position is centred twice, through the int overload
                            // and the float overload, and both calls run.
                            centerMapAt(lastBearingIndex,
                                    lastHeadingIndex);
                            centerMapAt((float) lastBearingIndex,
                                    (float) lastHeadingIndex);
                        } else {
                            centerMapAt(currentPoint.x,
                                    currentPoint.y);
                        }
                    }
                    // Resetting the operate time to 0 lets the view treat the map as not recently
                    // touched by the user, so it follows the ship again.
                    seaChartView.setOperateTime(0L);
                    seaChartView.postInvalidate();
                } else {
                    ToastUtil.showShortToast(this, "定位中，请稍后");
                }
                break;

            case R.id.sos_message:
                showCancelSosDialog();
                break;

            case R.id.sos_view:
                // An empty SOS text cannot be shown. The state falls back to 1 if rescue records
                // exist, otherwise to 0, and the indicator is refreshed.
                if (TextUtils.isEmpty(SosSessionManager.getInstance().getSosInfo())) {
                    ToastUtil.showShortToast(this, "求救信息错误");
                    if (rescueList != null && !rescueList.isEmpty()) {
                        SosSessionManager.getInstance().setSosState(1);
                    } else {
                        SosSessionManager.getInstance().setSosState(0);
                    }
                    refreshSosState();
                    break;
                }
                svSos.initData();
                svSos.setVisibility(View.VISIBLE);
                // The SOS view is shared only through a weak reference, so the config holder never
                // keeps this activity's view alive.
                sosViewRef = new WeakReference<>(svSos);
                appConfig.setSosView(sosViewRef);
                break;

            case R.id.ll_sos_pop:
                handleSosTipClick();
                break;

            case R.id.bt_map_manager:
                // 根据当前模式选择跳转
                if (naviMode == 1 || naviMode == 2) {
                    openFunction(27);
                } else {
                    startActivity(new Intent(this, SeaMapManagerActivity.class));
                }
                break;

            case R.id.mapScaleUp://海图放大
                float currentScale = MapEngine.getInstance().getPrimaryLib().GetCurrentScale();
                FileLogger.debug("sScale", "增加海图缩放比例:" + currentScale);
                // A smaller scale value means a closer view. Subtracting the snap step zooms in,
                // and adding it (next case) zooms out.
                MapEngine.getInstance().getPrimaryLib().SetCurrentScale(currentScale - snapScale(currentScale));
                seaChartView.invalidate();
                break;

            case R.id.mapScaleDown://海图缩小
                float currentScale2 = MapEngine.getInstance().getPrimaryLib().GetCurrentScale();
                FileLogger.debug("sScale", "减少海图缩放比例:" + currentScale2);
                MapEngine.getInstance().getPrimaryLib().SetCurrentScale(currentScale2 + snapScale(currentScale2));
                seaChartView.invalidate();
                break;

            case R.id.ly_exitNagivation:
                MobclickAgent.onEvent(this, "ExitNagivation");
                showExitConfirm();
                break;

            case R.id.img_end_work://结束作业
                // Work mode 0 means not working. Saving it here makes the ended state persist
                // across launches.
                ConfigPreferences.getInstance(AppContext.getContext()).saveInt("work_mode", 0);
                ivWorkMode.setImageResource(2130838107);
                tvWorkMode.setText("作业模式");
                tvWorkMode.setTextColor(Color.parseColor("#000000"));
                endWork.setVisibility(View.GONE);
                seaChartView.invalidate();
                break;

            case R.id.overLineIv:
                // At least two points are needed for a route overview.
                if (routePoints == null || routePoints.size() <= 1) {
                    ToastUtil.showShortToast(AppContext.getContext(), "航线错误");
                    break;
                }
                // Toggles within 3000 ms of the last overview start are rejected. lastNotifyTime
                // stays -1 until the overview is first opened.
                if (lastNotifyTime > 0L && System.currentTimeMillis() - lastNotifyTime <= 3000L) {
                    ToastUtil.showShortToast(AppContext.getContext(), "请稍后");
                    break;
                }
                // 关闭航线全览，恢复原比例并重新居中
                if (analogNavFinished) {
                    analogNavFinished = false;
                    naviOverLine.setImageResource(2130837873);
                    if (naviMode == 2) {
                        // The scale saved when the overview opened is restored only if one was
                        // captured; -1 means none was saved.
                        if (lastDeviation > 0.0F) {
                            MapEngine.getInstance().getPrimaryLib().SetCurrentScale(lastDeviation);
                        }
                        centerMapAt(lastBearingIndex, lastHeadingIndex);
                    } else if (naviMode == 1 && currentLocation != null) {
                        if (lastDeviation > 0.0F) {
                            MapEngine.getInstance().getPrimaryLib().SetCurrentScale(lastDeviation);
                        }
                        centerMapAt(
                                (int) (currentLocation.getLongitude() * 1E07),
                                (int) (currentLocation.getLatitude() * 1E07)
                        );
                    }
                } else {
                    analogNavFinished = true;
                    lastNotifyTime = System.currentTimeMillis();
                    naviOverLine.setImageResource(2130837871);
                    // The current scale is remembered before zooming to the whole route, so
                    // closing the overview can return to it.
                    lastDeviation = MapEngine.getInstance().getPrimaryLib().GetCurrentScale();
                    zoomToRoute(routePoints);
                }
                MobclickAgent.onEvent(this, "NaviOverLine");
                break;

            case 2131690198:
                clearMapOverlays();
                break;

            case R.id.qr_ll:
                // Tabs switch only when a different tab is chosen, so tapping the active tab does
                // nothing.
                if (aisSourceType != 0) {
                    aisSourceType = 0;
                    updateTabColors();
                    showQueryView();
                }
                break;
            case R.id.tv_ll:
                FileLogger.debug("sMap", "点击导航");
                if (aisSourceType != 1) {
                    aisSourceType = 1;
                    updateTabColors();
                    hideAllViews();
                }
                break;
            case R.id.my_ll:
                if (aisSourceType != 2) {
                    aisSourceType = 2;
                    updateTabColors();
                    showMyView();
                }
                break;

            case R.id.rl_search://进入搜索页面
                if (naviMode == 1 || naviMode == 2) {
                    openFunction(21);
                } else {
                    MobclickAgent.onEvent(this, "NaviSearch");
                    openSearchKey();
                }
                break;

            case R.id.leftLayout_track://录制轨迹
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }
                // mapType 1 means recording. Ending it asks for confirmation, and only after
                // confirmation is the track saved and mapMode set back to 2.
                if (mapType == 1) {//点击关闭录制轨迹
                    showConfirmDialog("是否结束轨迹记录",
                            "确定", "取消",
                            new RetryCallback() {
                                @Override
                                public void retry() {
                                    ivTrack.setImageResource(2130837724);
                                    tvTrack.setTextColor(getResources().getColor(2131623950));
                                    mapType = 0;
                                    mapMode = 2;
                                    //保存轨迹信息
                                    ((SeaRequestPresenter) presenter).saveTrackHistory(mapDataManager, trackPoints);
                                }
                            }, null);
                } else {//点击开启录制轨迹
                    MobclickAgent.onEvent(this, "LeftTrack");
                    ivTrack.setImageResource(2130837725);
                    tvTrack.setTextColor(getResources().getColor(2131624076));
                    mapType = 1;
                    mapMode = 1;
                    // Each new recording starts from an empty list. The list is created lazily and
                    // reused afterwards.
                    if (trackPoints == null) {
                        trackPoints = new ArrayList<>();
                    }
                    trackPoints.clear();
                }
                break;

            case 2131690327:
                MobclickAgent.onEvent(this, "LeftSearch");
                seaChartView.clearSearchResult();
                closeOtherPanels();
                searchSv.showSearch();
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }
                break;

            case 2131690330:
                showFishingNumberDialog();
                break;

            case R.id.leftLayout_avoid:
                // The alarm state is switched on or off according to the old value, before the
                // flag is flipped.
                if (!detectionEnabled) {
                    // 关 → 开
                    EnableAlarmState();
                } else {
                    // 开 → 关
                    unableAlarmState();
                }
                detectionEnabled = !detectionEnabled;
                if (detectionEnabled) {
                    ivLeftAvoid.setImageResource(2130837605);
                    tvLeftAvoid.setTextColor(Color.parseColor("#2AA8FF"));
                } else {
                    ivLeftAvoid.setImageResource(2130837604);
                    tvLeftAvoid.setTextColor(Color.parseColor("#000000"));
                }
                // The new anti-collision choice is saved so it survives restarts.
                ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_show_detection", detectionEnabled);
                break;

            case R.id.leftLayout_workMode:
                registerPushReceiver();
                break;

            case R.id.leftLayout_refresh:
                autoRefresh = !autoRefresh;
                if (autoRefresh) {
                    ivLeftDrag.setImageResource(2130837690);
                    tvLeftDrag.setTextColor(Color.parseColor("#2AA8FF"));
                    scheduleObstacleVoice();
                } else {
                    ivLeftDrag.setImageResource(2130837689);
                    tvLeftDrag.setTextColor(Color.parseColor("#000000"));
                    cancelObstacleVoice();
                }
                // This always saves true, whatever the new autoRefresh value is.
                ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_show_obstacle", true);
                break;

            case R.id.leftLayout_alarm:
                alarmEnabled = !alarmEnabled;
                if (alarmEnabled) {
                    ivLeftNet.setImageResource(2130837897);
                    tvLeftNet.setTextColor(Color.parseColor("#2AA8FF"));
                } else {
                    ivLeftNet.setImageResource(2130837896);
                    tvLeftNet.setTextColor(Color.parseColor("#000000"));
                }
                ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_show_alarm", alarmEnabled);
                break;

            case 2131690348:
                if (voiceManager != null && voiceManager.getHistory() != null) {
                    showVoiceHistory(voiceManager.getHistory());
                }
                break;

            case R.id.iv_voice:
                if (voiceManager != null) {
                    // Unmuting happens at once. Muting needs confirmation, and cancelling does
                    // nothing.
                    if (voiceManager.isMuted()) {
                        voiceManager.unmute();
                        voiceImg.setImageResource(2130838079);
                    } else {
                        showConfirmDialog("确认静音",
                                "确认", "取消",
                                new RetryCallback() {
                                    @Override
                                    public void retry() {
                                        MobclickAgent.onEvent(NaviActivity.this, "CloseVoice");
                                        voiceManager.mute();
                                        voiceImg.setImageResource(2130837843);
                                    }
                                }, new VoidCallback() {
                                    @Override
                                    public void run() {
                                    }
                                });
                    }
                }
                break;

            case R.id.ll_distance://进行距离测量
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }
                //首先检查是否已经选择地点和展示出海图信息（渔场、渔区等）
                if (hasSelectedPoint) {//已经选择地点，提示不能同时使用
                    ToastUtil.showShortToast(this, "该功能不能与选择地点同时使用");
                    break;
                }

                if (hasChartInfo) {//已经展示出海图信息（渔场、渔区等），提示不能同时使用
                    ToastUtil.showShortToast(this, "该功能不能与海图信息同时使用");
                    break;
                }
                if (distanceMode) {
                    distanceMode = false;
                    seaChartView.stopDrawing();
                    ivDistance.setImageResource(2130837657);
                    tvDistance.setTextColor(getResources().getColor(2131623950));

                    if (naviMode == 1 || naviMode == 2) {
                        // 关闭距离模式后，延迟2秒再恢复视图
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {   // 避免页面销毁后执行
                                    resetMapIfIdle();
                                }
                            }
                        }, 2000L);
                    }
                } else {
                    MobclickAgent.onEvent(this, "SelectDistance");
                    distanceMode = true;
                    startDistanceMeasure(1);
                    ivDistance.setImageResource(2130837658);
                    tvDistance.setTextColor(getResources().getColor(2131624076));
                }
                break;

            case R.id.iv_add_zoom:
                // Browsing is blocked while a wind request is pending (hasLocationLock) or when
                // there is no wind data. This guard also keeps the index step off an empty list.
                if (!hasLocationLock && windData != null && windData.getData().size() > 0) {
                    currentZoom--; // 切换到上一个
                    // Stepping back from the first wind item wraps around to the last one.
                    if (currentZoom < 0) {
                        currentZoom = windData.getData().size() - 1;
                    }
                    loadWindItem((WindDataItem) windData.getData().get(currentZoom));
                }
                break;

            case R.id.iv_minus_zoom:
                if (!hasLocationLock && windData != null && windData.getData().size() > 0) {
                    currentZoom++; // 切换到下一个
                    // Stepping forward from the last wind item wraps around to the first one.
                    if (currentZoom > (windData.getData().size() - 1)) {
                        currentZoom = 0;
                    }
                    loadWindItem((WindDataItem) windData.getData().get(currentZoom));
                }
                break;

            case R.id.hydrology_layer_tv://大风预报
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }

                FileLogger.debug("sMap", "当前是否加载大风数据：" + hasLocationLock);
                // While a wind request is in flight, the layer cannot be toggled, which avoids
                // sending a second request.
                if (hasLocationLock) {
                    ToastUtil.showShortToast(this, "大风信息请求中，请稍后");
                    break;
                }
                if (!hydrologyLayerTv.isChecked()) {
                    MobclickAgent.onEvent(this, "hydrologyLayer");
                    // With no cached wind data, the checkbox is set before the fetch starts. With
                    // cached data, the offline maps are checked before the region data is
                    // requested.
                    if (windData == null) {
                        hydrologyLayerTv.setChecked(true);
                        startTestRoute();
                    } else {
                        checkUnloadedOfflineMap();
                        requestRegionData();
                    }
                } else {
                    // Turning the layer off is refused while data is still loading. It is also
                    // skipped while a clear is already running.
                    if (isWindLoading) {
                        ToastUtil.showShortToast(this, "大风预报数据加载中，请稍后");
                        break;
                    }
                    if (!clearingWind) {
                        isWifiConnected();
                    }
                }
                break;

            case R.id.tag_tv:
                //进行选择我标注点操作
                if (seaChartView != null && seaChartView.portMode) {
                    hasPortResult = false;
                    seaChartView.clearPorts();
                }
                if (hasChartInfo) {
                    ToastUtil.showShortToast(this, "该功能不能与海图信息同时使用");
                    break;
                }
                // If markers are showing, this press hides them and reloads markers around the
                // ship position. The ship position is the simulated index pair in mode 2.
                if (tagTv.isChecked()) {
                    if (isNetworkBusy) {
                        ToastUtil.showShortToast(this, "标注数据加载中，请稍后");
                        break;
                    }
                    tagTv.setChecked(false);
                    seaChartView.clearMarkers();

                    if (currentLocation != null) {
                        // The marker query runs off the UI thread so the view stays responsive.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                M_POINT currentPoint = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo().currentPoint;

                                if (naviMode == 1) {
                                    loadMarkersAt(currentPoint.x, currentPoint.y);
                                } else if (naviMode == 2) {
                                    loadMarkersAt(lastBearingIndex, lastHeadingIndex);
                                } else {
                                    loadMarkersAt(currentPoint.x, currentPoint.y);
                                }
                            }
                        }).start();
                    }
                    break;
                }

                //首先检查是否已经选择地点和展示出海图信息（渔场、渔区等）
                if (hasSelectedPoint) {//已经选择地点，提示不能同时使用
                    ToastUtil.showShortToast(this, "该功能不能与选择地点同时使用");
                    break;
                }

                if (hasChartInfo) {//已经展示出海图信息（渔场、渔区等），提示不能同时使用
                    ToastUtil.showShortToast(this, "该功能不能与海图信息同时使用");
                    break;
                }

                MobclickAgent.onEvent(this, "MyTag");
                //获取标注点
                showLoadingDialog("数据加载中");
                showLoadingDialog("正在下载");
                tagTv.setChecked(true);
                seaChartView.clearHistoryPointState();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This busy flag blocks the hide action above until loading ends. It is
                        // cleared on every path: single point, many points, none, or a conversion
                        // error.
                        isNetworkBusy = true;
                        final List points = alarmManager.loadHistory();
                        if (points != null && !points.isEmpty()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    seaChartView.setMarkerPoints(points);
                                }
                            });
                            // A single point gives a zero-size bounding box. Instead, the map
                            // centres on that point at a fixed scale of 10000.
                            if (points.size() == 1) {
                                if (points.get(0) != null) {
                                    MapEngine.getInstance().getPrimaryLib().SetCurrentScale(10000.0F);
                                    MapEngine.getInstance().getPrimaryLib().CenterMemMaps(
                                            (int) (((SearchPoint) points.get(0)).getLon() * 1E07),
                                            (int) (((SearchPoint) points.get(0)).getLat() * 1E07), true);
                                    isNetworkBusy = false;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            seaChartView.invalidate();
                                            resetChartView();
                                        }
                                    });
                                }
                                return;
                            }

                            // These starting values are replaced by the first point, so they are
                            // never used as bounds.
                            int left = -181, top = 91, right = 181, bottom = -91;
                            try {
                                for (int i = 0; i < points.size(); i++) {
                                    SearchPoint p = (SearchPoint) points.get(i);
                                    double lat = p.getLat();
                                    double lon = p.getLon();

                                    int y = (int) (lat * 1E07);
                                    int x = (int) (1E07 * lon);

                                    if (i == 0) {
                                        // 第一个点初始化边界
                                        left = x;
                                        right = x;
                                        top = y;
                                        bottom = y;
                                    } else {
                                        // The else-if only lets a coordinate widen one side. This
                                        // is enough for the minimum, but a point below the current
                                        // minimum never updates the maximum.
                                        if (left > x) {
                                            left = x;
                                        } else if (right < x) {
                                            right = x;
                                        }
                                        if (top > y) {
                                            top = y;
                                        } else if (bottom < y) {
                                            bottom = y;
                                        }
                                    }
                                }

                                FileLogger.debug("sMap", "标注调整前的左上右下:" + left + "," + top + "," + right + "," + bottom);
                                // 扩展 20% 做边距，下边扩展两倍
                                double marginX = Math.abs(right - left) * 0.2;
                                left = (int) (left - marginX);
                                right = (int) (right + marginX);
                                double marginY = Math.abs(top - bottom) * 0.2;
                                top = (int) (top - marginY);
                                bottom = (int) (marginY * 2.0 + bottom);
                                FileLogger.debug("sMap", "标注调整后的左上右下:" + left + "," + top + "," + right + "," + bottom);
                                // The map engine fits the padded box on screen. The UI is then
                                // refreshed on the main thread, because this code runs on a worker
                                // thread.
                                MapEngine.getInstance().getPrimaryLib().OverViewGeoRect(left, top, right, bottom);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        seaChartView.invalidate();
                                        resetChartView();
                                        centerMapAt(10.0F, 10.0F);
                                    }
                                });

                            } catch (Exception e) {
                                FileLogger.debug("sMap", "转换错误:" + e.getMessage());
                            }
                        } else {
                            //没有标注点，提示
                            seaChartView.clearMarkers();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShortToast(NaviActivity.this, "无标注点");
                                    tagTv.setChecked(false);
                                    resetChartView();
                                }
                            });
                        }
                        isNetworkBusy = false;
                    }
                }).start();
                break;

            case 2131690650:
                toggleChartInfo();
                break;

            case R.id.iv_minus_qiehuan:
            case R.id.iv_qiehuan_jiahao://切换首向上和北向上
                // directionMode 0 is north-up and 1 is heading-up. Each press flips it, and the
                // compass is then redrawn.
                if (directionMode == 0) {//北向上变为首向上
                    directionMode = 1;
                    ToastUtil.showShortToast("首向上");
                } else {
                    directionMode = 0;
                    ToastUtil.showShortToast("北向上");
                }
                updateCompass();
                break;

            case R.id.tv_mode_navi:
                startSelectRoute();
                break;

            case R.id.tv_mode_mime://点击模拟导航
                // Simulated navigation always starts at zoom level 8.
                naviMode = 2;
                zoomLevel = 8.0F;
                startAnalogNavigation(false);
                break;

            default:
                break;
        }
    }
}
