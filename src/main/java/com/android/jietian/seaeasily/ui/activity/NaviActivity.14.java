package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.NaviPointView;
import com.android.jietian.seaeasily.View.NaviShowView;
import com.android.jietian.seaeasily.View.SafeDistanceView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.ShipView;
import com.android.jietian.seaeasily.View.ShipViewDetail;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.JFleetShip;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.TrackPointDao;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.http.AppUpdateManager;
import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.http.position.AisShipCache;
import com.android.jietian.seaeasily.listener.DialogCancelCallback;
import com.android.jietian.seaeasily.listener.DialogConfirmCallback;
import com.android.jietian.seaeasily.receiver.HomeKeyListener;
import com.android.jietian.seaeasily.test.RouteCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.AppConfig;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.umeng.analytics.MobclickAgent;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import mellerio.skia.M_POINT;
import mellerio.skia.OtherShipBaicInfo;
import mellerio.skia.OtherVesselCurrentInfo;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener,
        MapHost, HomeContract.View2, MapCallback, ChartDataListener,
        VoiceProcessor.VoiceWarningListener {

    @BindView(R.id.main_sc)
    SeaChartView seaChartView;
    @BindView(R.id.sv_ship)
    ShipView svShip;
    @BindView(R.id.nsv_setting)
    NaviShowView nsvSetting;
    @BindView(R.id.sv_ship_detail)
    ShipViewDetail svShipDetail;
    @BindView(R.id.npv_point)
    NaviPointView npvPoint;
    @BindView(R.id.sv_distance)
    SafeDistanceView svDistance;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.v_mask)
    View vMask;
    @BindView(R.id.tv_bottom_location)
    TextView tvBottomLocation;

    private Timer hideMaskTimer;
    private boolean distanceMode = false;
    private boolean hasSelectedPoint = false;
    private boolean hasChartInfo = false;
    private long lastUpdateTime;
    float mapScale;
    private int navMode = 0;
    private float zoomLevel = 8;
    private int aisMode = 0;
    private boolean isLocked = false;
    private long chartUpdateTime = -1;
    private List<AisShipMsg.ShipPointsBean> shipPoints = new ArrayList<>();
    private Map<Integer, AisShipMsg.ShipPointsBean> shipMap = new HashMap<>();
    private boolean routeDrawn = false;

    private volatile boolean isNetworkBusy = false;
    private volatile boolean isGpsReady   = false;

    private class RefreshRunnable implements Runnable {
        @Override

        public void run() {
            resetMapIfIdle();

        }
    }

    private enum PanelState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }

    private AppConfig appConfig;

    private WeakReference<View> sosViewRef;

    private AisShipMsg.ShipPointsBean selectedShip;
    private VoiceProcessor voiceManager;
    private HomeKeyListener homeKeyListener;
    private volatile boolean clearingWind = false;
    private boolean analogNavFinished = false;
    private volatile boolean alarmEnabled;
    private long lastNotifyTime = -1;
    private TrackPointDao mapDataManager;
    private SearchPointDao alarmManager;
    private List<Point> routePoints;
    private boolean fleetMode = false;                  // 当前是否展示船队船只
    private final int mapType2;
    private Dialog fishingDialog;
    private List<JFleetShip> fleetShips;                // 最近一次查询的船队船只列表
    private long lastRefreshTime = 0;
    private long aisTimestamp;

    @Override
    public void onZoomChanged(float zoom, float scaleFactor) {
        // In modes 1 and 2, a zoom counts as user activity and refreshes lastUpdateTime.
        if (navMode == 2 || navMode == 1) {
            lastUpdateTime = System.currentTimeMillis();
        }
        // Screen coordinates are truncated to int before conversion, so any fractional part of
        // zoom or scaleFactor is dropped.
        M_POINT pt = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo((int) zoom, (int) scaleFactor);
        String show;

        // When "showlatmode" is false the position is shown as degrees-minutes-seconds; when true
        // it is shown as decimal degrees with N/E suffixes.
        if (!ConfigPreferences.getInstance(this).getBoolean2("showlatmode")) {
            StringBuffer sb = new StringBuffer();
            // pt holds degrees scaled by 10,000,000, so y 312345678 becomes 31.2345678 degrees; y
            // is latitude and goes first.
            sb.append(CoordinateFormat.formatDegreeMinuteSecond((double) pt.y * 1.0 / (double) 10000000, 3));
            sb.append(" ");
            // x is longitude, scaled the same way, so x 1214567890 becomes 121.456789 degrees.
            sb.append(CoordinateFormat.formatDegreeMinuteSecond((double) pt.x * 1.0 / (double) 10000000, 1));
            show = sb.toString();
        } else {
            StringBuffer sb = new StringBuffer();
            // "#.0000" keeps four decimals, so 31.2345678 prints as "31.2346". The N and E
            // suffixes are fixed and do not change for southern or western values.
            sb.append(new DecimalFormat("#.0000").format((double) pt.y * 1.0 / (double) 10000000)).append("N ")
                    .append(new DecimalFormat("#.0000").format((double) pt.x * 1.0 / (double) 10000000)).append("E");
            show = sb.toString();
        }
        tvBottomLocation.setText(show);
    }

    @Override
    public void drawRoute(List<Point> pointList) {

    }

    @Override
    public void onRotationChanged(float rotation, float compassRotation) {
        FileLogger.debug("sWater", "长江航道当前点击位置:(" + rotation + "," + compassRotation + ")");
        drawObstacles();

    }

    @Override
    public void onMapTap(double x, double y) {
    }

    @Override
    public void onCoordinateTapped(double latitude, double longitude) {
        Log.i("标注", latitude + "," + longitude);
        MobclickAgent.onEvent(this, "LongTouchSign");
        showPointOnChart(latitude, longitude);
    }

    @Override
    public void onPositionReport(double longitude, double latitude, String name) {
        Log.i("标注点的点击事件", longitude + "," + latitude);
        showMarkPoint(longitude, latitude, name);
    }

    private void showMarkPoint(double longitude, double latitude, String name) {
        // Rejects coordinates outside ±180 longitude and ±90 latitude before anything is shown or
        // looked up.
        if (Math.abs(longitude) > 180 || Math.abs(latitude) > 90) {
            ToastUtil.showShortToast("经纬度错误");
            return;
        }
        if (npvPoint.getVisibility() == View.GONE) {
            npvPoint.setVisibility(View.VISIBLE);
        }
        Point showPoint = new Point();
        showPoint.x = longitude;
        showPoint.y = latitude;
        npvPoint.showPoint(showPoint, name);
        // 点收藏
        int currentPointId = SearchPointDao.getInstance(AppContext.getContext()).findIdByLatLon(longitude, latitude);
        // A stored id of -1 or lower means the point is not a saved favourite, so the uncollected
        // icon is shown; any other id marks it as collected.
        if (currentPointId <= -1) {
            npvPoint.setStoreState(R.drawable.uncollectpoint, currentPointId);
        } else {
            npvPoint.setStoreState(R.drawable.collectpoint, currentPointId);
        }
    }

    @Override
    public void onVesselSelected(OtherVesselCurrentInfo vesselCurrentinfo, OtherShipBaicInfo shipBasicInfo) {
        AisShipMsg.ShipPointsBean selectShipBean = null;

        // Offline AIS mode reads ships from AisShipCache. The cache fields are copied into a
        // ShipPointsBean under differently named setters, so the pairing here must stay in step
        // with the reverse mapping in showShipDetail.
        if (ConfigPreferences.getInstance(this).getBoolean2("is_ais_offline")) {
            // If no cached ship exists for this MMSI, the method stops with a toast and does not
            // fall through to the fleet or online sources.
            if (AisShipCache.getInstance().getShip(shipBasicInfo.itrMmsi) == null) {
                ToastUtil.showShortToast(this, "数据不存在");
                return;
            } else {
                AisShip aisShip = AisShipCache.getInstance().getShip(shipBasicInfo.itrMmsi);
                selectShipBean = new AisShipMsg.ShipPointsBean();
                selectShipBean.setMmsi(aisShip.getMmsi());
                selectShipBean.setLat(aisShip.getLatitude());
                selectShipBean.setLon(aisShip.getLongitude());
                selectShipBean.setCourseOverGround(aisShip.getCourse());
                selectShipBean.setCnName(aisShip.getDeviceId());
                selectShipBean.setDelayState(aisShip.getShipType());
                selectShipBean.setDestination(aisShip.getVoyage());
                selectShipBean.setDisplayShipType(aisShip.getAccuracy());
                selectShipBean.setDistance(aisShip.getImo());
                selectShipBean.setDrought(aisShip.getDraft());
                selectShipBean.setLength(aisShip.getRateFlag());
                selectShipBean.setName(aisShip.getDisplayName());
                selectShipBean.setSpeedOverGround(aisShip.getSpeed());
                selectShipBean.setNantion(aisShip.getChineseName());
                selectShipBean.setToPort(aisShip.getPortLength());
                selectShipBean.setToStern(aisShip.getBowLength());
                selectShipBean.setToStarboard(aisShip.getSternLength());
                selectShipBean.setToBow(aisShip.getLength());
                selectShipBean.setUpdateDate(aisShip.getUpdateTime());
                selectShipBean.setWidth(aisShip.getWidth());
                selectShipBean.setType(aisShip.getShortName());
            }
        }

        else if (fleetMode && fleetShips != null) {
            int mmsi = shipBasicInfo.itrMmsi;
            JFleetShip matched = null;
            // The loop does not break, so if several entries share the same MMSI, the last one
            // wins.
            for (JFleetShip s : fleetShips) {
                if (s != null && s.getMmsi() == mmsi) {
                    matched = s;
                }
            }
            // A fleet ship without an AIS record is treated as not found, which leads to the
            // "船信息错误" toast below.
            if (matched != null && matched.getAisShip() != null) {
                selectShipBean = new AisShipMsg.ShipPointsBean();
                selectShipBean.setCnName(matched.getCnName());
                selectShipBean.setMmsi(matched.getMmsi());
                selectShipBean.setCallSign(matched.getCallsign()); // 呼号
                selectShipBean.setName(matched.getName());
                selectShipBean.setToStern(matched.getAisShip().getToStern());
                selectShipBean.setUpdateDate(matched.getAisShip().getUpdateDate() + "");
                selectShipBean.setCourseOverGround(matched.getAisShip().getCourseOverGround());
                selectShipBean.setToPort(matched.getAisShip().getToPort());
                selectShipBean.setSpeedOverGround(matched.getAisShip().getSpeedOverGround());
                selectShipBean.setLon(matched.getAisShip().getLon());
                selectShipBean.setType(matched.getAisShip().getType());
                selectShipBean.setToStarboard(matched.getAisShip().getToStarboard());
                selectShipBean.setToBow(matched.getAisShip().getToBow());
                selectShipBean.setLat(matched.getAisShip().getLat());
                selectShipBean.setLength(matched.getAisShip().getLength());
                selectShipBean.setWidth(matched.getAisShip().getWidth());
                // Caching the bean in shipMap lets showShipDetail find fleet ships when aisMode is
                // 0.
                shipMap.put(matched.getMmsi(), selectShipBean);
            }
        } else if (shipPoints != null) {// 在线状态获取数据
            // This is a linear scan with no break, so the last matching MMSI wins. The selected
            // bean is the list element itself, not a copy.
            for (int i = 0; i < shipPoints.size(); i++) {
                if (shipBasicInfo.itrMmsi == shipPoints.get(i).getMmsi()) {
                    selectShipBean = shipPoints.get(i);
                }
            }
        }
        if (selectShipBean != null) {
            svShip.bindShip(selectShipBean);
            // The ship panel and the point panel are mutually exclusive. Showing a ship hides the
            // point panel and leaves selected-point mode on the chart.
            if (npvPoint.getVisibility() == View.VISIBLE) {
                npvPoint.setVisibility(View.GONE);
                seaChartView.exitSelectedPointMode();
            }
            svShip.setVisibility(View.VISIBLE);
            selectedShip = selectShipBean; // 保存当前选中对象
        } else {
            ToastUtil.showLongToast("船信息错误");
        }
    }

    private void hideControlsIfIdle() {
        FileLogger.debug("sMap", "是否是测距:" + distanceMode);
        // Controls stay visible while distance measuring, while a point is selected, while chart
        // info is open, or while the mask is visible.
        if (!distanceMode && !hasSelectedPoint && !hasChartInfo && vMask.getVisibility() != View.VISIBLE) {
            hideControls();
        }
    }

    // 显示控件，5 秒后在空闲状态下自动隐藏
    private void showControlsTemporarily() {
        showControls();
        // The chart update date is shown only after hideUpdateTip has stored a positive timestamp;
        // -1 means no date is known.
        if (chartUpdateTime > 0L) {
            tvUpdateTime.setVisibility(View.VISIBLE);
        } else {
            tvUpdateTime.setVisibility(View.GONE);
        }
        if (isLocked) {
            llUpdate.setVisibility(View.VISIBLE);
        } else {
            llUpdate.setVisibility(View.GONE);
        }
        // Cancelling the previous timer restarts the 5-second countdown on every call, so repeated
        // taps keep the controls visible.
        if (hideMaskTimer != null) {
            hideMaskTimer.cancel();
        }
        hideMaskTimer = new Timer();
        hideMaskTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so any view changes must be posted back
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideControlsIfIdle();
                    }
                });
            }
        }, 5000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Route results require request 100, result 10071, and a non-null intent. "out_real" is
        // read both into RouteCache and into routePoints.
        if (requestCode == 100 && resultCode == 10071 && intent != null) {
            RouteCache.setRoute((List) intent.getSerializableExtra("out_route"));
            RouteCache.setRealRoute((List) intent.getSerializableExtra("out_real"));
            routePoints = (List) intent.getSerializableExtra("out_real");
            // At least two points are needed to form a route; anything shorter is ignored and the
            // current mode is kept.
            if (routePoints != null && routePoints.size() > 1) {
                // Any active navigation or simulated navigation is reset before the new route is
                // drawn.
                if (navMode == 2 || navMode == 1) {
                    resetNavigation();
                }
                resetChartState();
                seaChartView.showRoute(routePoints, (List) intent.getSerializableExtra("out_route"));
                // navMode 3 is set only after the route has been drawn on the chart.
                navMode = 3;
                loadRoutePoints(routePoints);
                refreshRouteView();
            }
        } else if (requestCode == 101) {
            AppUpdateManager.getInstance().request(new AppUpdateManager.OnResultListener() {
                @Override
                public void onResult(int code) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = AppUpdateManager.getInstance().getMessage();
                            // An empty update message takes priority over the result code. Codes
                            // -1 and -2 both show the message; any other code shows nothing.
                            if (TextUtils.isEmpty(message)) {
                                handleNoMessage();
                            } else if (code == -1) {
                                showMessageDialog(message);
                            } else if (code == -2) {
                                showMessageDialog(message);
                            }
                        }
                    });
                }
            });
        } else if (requestCode == 100100 && intent != null) {
            String groupIds = intent.getStringExtra("fleet_group_ids");
            boolean groupChanged = intent.getBooleanExtra("fleet_group_changed", false);
            // Fleet groups are updated only when a ship is selected and the caller reports a
            // change; otherwise the pending update on the ship panel is cancelled.
            if (selectedShip != null && groupChanged) {
                // Empty or null group ids are sent as "", which clears the ship's groups instead
                // of passing null.
                String ids = StringUtils.isEmpty(groupIds) ? "" : groupIds;
                svShip.startFleetUpdate();
                presenter.updateShipFleetGroups(ids, "" + selectedShip.getMmsi(), selectedShip.getName(),
                        selectedShip.getCnName(), null, null, null);
            } else {
                svShip.cancelFleetUpdate();
            }
        } else if (requestCode == 10030 && resultCode == 10031 && intent != null) {
            // Fleet mode is set before the query returns, so onVesselSelected will look in
            // fleetShips once it is loaded. A missing "fleet_id" extra is sent as -1.
            fleetMode = true;
            presenter.queryFleetShips(intent.getIntExtra("fleet_id", -1));
        }
    }

    private void showUpdateTip() {
        llUpdate.setVisibility(View.VISIBLE);
        tvUpdateTime.setVisibility(View.GONE);
        // isLocked makes showControlsTemporarily keep the update tip visible on later calls.
        isLocked = true;
    }

    private void hideUpdateTip(long updateTime) {
        llUpdate.setVisibility(View.GONE);
        isLocked = false;
        // A non-positive updateTime clears the stored date by setting -1, so the date label is not
        // shown again on later calls.
        if (updateTime > 0L) {
            tvUpdateTime.setText("海图更新于："
                    + new SimpleDateFormat("yyyy.MM.dd").format(new Date(updateTime)));
            tvUpdateTime.setVisibility(View.VISIBLE);
            this.chartUpdateTime = updateTime;
        } else {
            this.chartUpdateTime = -1L;
        }
    }

    int pendingAction;
    int countB = 0;
    int offsetX = 0;
    int offsetY = 0;
    int extraCount;
    int extraIndex;

    @Override
    public void onSwitchStart(int id) {
        switch (id) {
            case 100101:
                hideSettingPanel();
                break;
            // 经纬度格式切换
            case 100103:
                MobclickAgent.onEvent(this, "IsSelectlonLat");
                break;
            // 地图样式切换
            case 100104:
                MobclickAgent.onEvent(this, "IsSelectMapModel");
                seaChartView.invalidate();
                break;
            case 100107: // 测距
                {
                    // The panel is held weakly and registered with appConfig so it can be closed
                    // later without this activity keeping a strong reference.
                    sosViewRef = new WeakReference<>(svDistance);
                    appConfig.pushView(sosViewRef);
                    svDistance.setVisibility(View.VISIBLE);
                    break;
                }
            case 100108:
                showAisView();
                break;
            case 100109:
                // In simulated navigation a toast is shown and the switch exits via break. In real
                // navigation it returns, which has the same effect here because nothing follows
                // the switch.
                if (navMode == 2) {
                    ToastUtil.showShortToast("模拟导航时该功能不可用");
                    break;
                }
                if (navMode == 1) {
                    ToastUtil.showShortToast("导航时该功能不可用");
                    return;
                }
                // Showing drag points and distance measuring are mutually exclusive, so the
                // checkbox is reset to unchecked.
                if (distanceMode) {
                    nsvSetting.setDragPointChecked(false);
                    ToastUtil.showShortToast(this, "该功能不能与测距同时使用");
                    break;
                }
                // The stored flag is flipped before loading points, so !isShowDrag is the new
                // state: true means the points are being turned on.
                boolean isShowDrag = ConfigPreferences.getInstance(this).getBoolean2("nav_show_drag");
                ConfigPreferences.getInstance(this).saveBoolean("nav_show_drag", !isShowDrag);
                nsvSetting.setDragPointChecked(!isShowDrag);
                if (!isShowDrag) {
                    if (alarmManager == null) {
                        FileLogger.info("searchPointHelper为空");
                        break;
                    }
                    List<SearchPoint> pointList = new ArrayList<>();
                    List<SearchPoint> search_point = alarmManager.loadAll();
                    pointList.clear();
                    if (search_point!=null) {
                        for (int i = 0; i < search_point.size(); i++) {
                            // Only saved points with collection value 1 or 2 and type 4 are placed
                            // on the chart.
                            if ((search_point.get(i).getCollection() == 1
                                    || search_point.get(i).getCollection() == 2)
                                    && search_point.get(i).getType() == 4) {
                                pointList.add(search_point.get(i));
                            }
                        }
                    }
                    seaChartView.setSearchResults(pointList);
                } else {
                    seaChartView.clearSearchResults();
                }
                break;
            case 100201:
                ToastUtil.showShortToast("已是官方海图");
                hideSettingPanel();
                break;
            case 100202:
                if (navMode == 2 || navMode == 1) {
                    postEvent(26);
                } else {
                    openAmapNavigation();
                }
                break;
            default:
                break;
        }
    }

    public void showShipDetail(int mmsi) {
        AisShip nowTheShip = null;
        // In aisMode 0 the details come from shipMap; in aisMode 1 they come from the offline
        // cache. Any other mode ends with "没有更多信息".
        if (aisMode == 0) {
            AisShipMsg.ShipPointsBean shipsBean = shipMap.get(mmsi);
            if (shipsBean != null) {
                nowTheShip = new AisShip();
                nowTheShip.setHeading(shipsBean.getHeading());
                nowTheShip.setTimestamp(shipsBean.getUpdateTime());
                nowTheShip.setWidth((int) shipsBean.getWidth());
                nowTheShip.setUpdateTime(shipsBean.getUpdateDate());
                // setCargoType and setDraft are each called twice, so only the later values,
                // getDisplayShipType and getDrought, are kept.
                nowTheShip.setCargoType(shipsBean.getCallSign());
                nowTheShip.setDeviceId(shipsBean.getCnName());
                nowTheShip.setCourse(shipsBean.getCourseOverGround());
                nowTheShip.setDraft(shipsBean.getDelayState());
                nowTheShip.setVoyage(shipsBean.getDestination());
                nowTheShip.setCargoType(shipsBean.getDisplayShipType());
                nowTheShip.setImo(shipsBean.getDistance());
                nowTheShip.setDraft(shipsBean.getDrought());
                nowTheShip.setDestination(shipsBean.getEta());
                nowTheShip.setEnabled(shipsBean.isFish());
                nowTheShip.setCallSign(shipsBean.getImo());
                nowTheShip.setLatitude(shipsBean.getLat()); // 纬度
                nowTheShip.setRateFlag((int) shipsBean.getLength());
                nowTheShip.setLongitude(shipsBean.getLon()); // 经度
                nowTheShip.setMmsi(shipsBean.getMmsi());
                nowTheShip.setEnglishName(shipsBean.getName());
                nowTheShip.setChineseName(shipsBean.getNantion());
                nowTheShip.setNavigationStatus(shipsBean.getNavigationState());
                nowTheShip.setPosition(shipsBean.getPosition());
                nowTheShip.setPortLength(shipsBean.getToPort());
                nowTheShip.setLength(shipsBean.getToBow());
                nowTheShip.setSternLength(shipsBean.getToStarboard());
                nowTheShip.setBowLength(shipsBean.getToStern());
                nowTheShip.setShortName(shipsBean.getType());
                nowTheShip.setSpeed(shipsBean.getSpeedOverGround()); // 对地速度
            }
        }
        else if (aisMode == 1) {
            nowTheShip = AisShipCache.getInstance().getShip(mmsi);
        }
        if (nowTheShip == null) {
            ToastUtil.showShortToast(this, "没有更多信息");
            return;
        }

        // 导航中：确认后退出导航并打开船舶详情页
        if (navMode == 2 || navMode == 1) {
            // During navigation the user must confirm first, because opening the detail page
            // resets navigation. Cancelling does nothing.
            String hint = (navMode == 2) ? "船舶详细信息将退出模拟导航，是否继续？" : "船舶详细信息将退出导航，是否继续？";

            // A separate local is needed because the anonymous callback can only capture a
            // variable that is effectively final.
            AisShip finalNowTheShip = nowTheShip;
            createCommonDialog(hint, "取消", "继续",
                    new DialogCancelCallback() {
                        @Override
                        public void retry() {
                        }
                    },
                    new DialogConfirmCallback() {
                        @Override
                        public void run() {
                            resetNavigation();
                            startShipDetailActivity(finalNowTheShip);
                        }
                    });
            return;
        }

        // 未在导航中，直接显示船舶信息
        svShipDetail.setVisibility(View.VISIBLE);
        svShipDetail.setShip(nowTheShip);
        sosViewRef = new WeakReference<>(svShipDetail);
        appConfig.pushView(sosViewRef);
    }

    private void startShipDetailActivity(AisShip ship) {
        Intent intent = new Intent(this, ShipNavDetailActivity.class);
        intent.putExtra("navi_ship", ship);
        startActivity(intent);
    }

    private void showRouteDialog() {
        if (isFinishing()) return;
        // Any earlier dialog is dismissed before its field is replaced, so it does not stay on
        // screen with no way to reach it.
        if (fishingDialog != null && fishingDialog.isShowing()) {
            fishingDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_zoom, null);
        ImageView btnClose = view.findViewById(R.id.iv_close);
        // tvSure is bound to tv_cancel and tvCancel to tv_sure, so the listener on tvCancel is the
        // one that starts navigation.
        TextView tvSure = view.findViewById(R.id.tv_cancel);
        TextView tvCancel = view.findViewById(R.id.tv_sure);
        EditText et = view.findViewById(R.id.et_zoom);

        fishingDialog = new Dialog(this, R.style.AlertDialogStyle);
        fishingDialog.setContentView(view);
        fishingDialog.setCancelable(true);
        fishingDialog.show();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seaChartView.setRoute(null);
                fishingDialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seaChartView.setRoute(null);
                fishingDialog.dismiss();

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navMode is set to 2 before startAnalogNavigation runs.
                navMode = 2;
                // The zoom level resets to 8 first, so an empty or non-numeric entry in the field
                // still starts with zoom 8.
                zoomLevel = 8;
                String s = et.getText().toString();
                try {
                    zoomLevel = Float.parseFloat(s);
                } catch (NumberFormatException e) {
                    // 输入无效时保持默认缩放级别
                }
                fishingDialog.dismiss();
                startAnalogNavigation(false);
            }
        });
    }

}
