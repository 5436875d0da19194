package com.android.jietian.seaeasily.ui.activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.FishInfoView;
import com.android.jietian.seaeasily.View.NaviPointView;
import com.android.jietian.seaeasily.View.PointEditView;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.SearchView;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.View.tipview.TipView;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapListener;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.WindContourIcon;
import com.android.jietian.seaeasily.bean.WindData;
import com.android.jietian.seaeasily.bean.WindDataItem;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.http.request.StoreRequest;
import com.android.jietian.seaeasily.http.request.callback.StringCallback;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.AisVesselManager;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DateTimeUtil;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.HighlightController;
import com.android.jietian.seaeasily.voicemodule.VoiceMessageBuilder;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.collision.ForwardCollisionDetector;
import com.android.jietian.seaeasily.voicemodule.collision.ShipTrack;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceHandle;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import mellerio.skia.M_POINT;
import mellerio.skia.ObjectArrayInfo;
import mellerio.skia.ObjectInfo;
import mellerio.skia.SoundPoint;

/**
 * 处理海图滑动，页面交互和逻辑
 */
public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapListener, HomeContract.View2, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener {
    @BindView(R.id.exit_nagivation_img)
    ImageView exitNagivationImg;

    @BindView(2131690201)
    FishInfoView fishInfo;
    @BindView(2131690648)
    StateTextView hydrologyLayerTv;
    @BindView(2131690184)
    ImageView ivHelp;
    @BindView(2131690186)
    LinearLayout llHelpTip;
    @BindView(2131690183)
    ImageView locationBtn;
    @BindView(2131690203)
    NaviPointView npvPoint;
    @BindView(2131690204)
    PointEditView pevEdit;
    @BindView(2131690172)
    SeaChartView seaChartView;
    @BindView(2131690199)
    SearchView searchSv;
    @BindView(2131690649)
    StateTextView tagTv;
    @BindView(2131690194)
    TipView tipView;
    @BindView(2131690459)
    TextView windDatetimeTv;

    private ConfigPreferences prefs;
    private VoiceProcessor voiceManager;
    private float aisRange;
    private int layerMode;
    private boolean hasLocationLock;
    private long elapsedTime;

    float scaleFactor;
    int offsetLeft;
    int offsetTop;
    int offsetRight;
    int offsetBottom;
    int layoutHeight;
    int layoutWidth;

    private WindData windData;

    private boolean detectionEnabled;
    private float lastSpeed;
    private Location lastLocation;


    @BindView(R.id.navi_overLine)
    ImageView naviOverLine;
    /**
     * 风场等值线请求的标识
     */
    private String lastFishingName;
    private int currentZoom;

    /**
     * 航线
     */
    private List<Point> routePoints;

    private boolean hasSelectedPoint = false;
    private Location currentLocation;
    private int navMode = 0;

    private List<AisShipMsg.ShipPointsBean> shipPoints = new ArrayList<>();
    private Map<Integer, AisShipMsg.ShipPointsBean> shipMap = new HashMap<>();

    private boolean routeDrawn = false;

    private boolean followShip = false;

    private volatile boolean isNetworkBusy = false;
    private long lastAlarmCheckTime = -1L;
    private boolean fleetMode = false;

    /**
     * 定位按钮的底部边距（像素）
     */
    private int iconSizePx = DensityUtil.dp2px(40.0, AppContext.getContext());
    /**
     * 帮助按钮边距
     */
    private int helpBtnMargin = iconSizePx + DensityUtil.dp2px(45.0, AppContext.getContext());

    /**
     * 导航模式下底部栏占用的额外边距
     */
    private int bottomBarOffset = DensityUtil.dp2px(40.0, AppContext.getContext());

    private final int mapType2;

    private SearchPointDao alarmManager;

    /**
     * 监听AIS消息回调
     */
    @Override
    public void onAisShipMsg(AisShipMsg aisShipMsg) {
        // Entries are merged by MMSI and are never removed here, so a ship seen once stays in
        // shipMap. A later report with the same MMSI replaces the earlier one. Points with a null
        // entry or an MMSI of 0 or less are ignored.
        if (shipMap == null) {
            shipMap = new HashMap<>();
        }
        if (aisShipMsg.getShipPoints() != null && !aisShipMsg.getShipPoints().isEmpty()) {
            for (AisShipMsg.ShipPointsBean shipPoint : aisShipMsg.getShipPoints()) {
                if (shipPoint != null && shipPoint.getMmsi() > 0) {
                    shipMap.put(shipPoint.getMmsi(), shipPoint);
                }
            }
        }

        // App-reported ships are merged after the AIS ships, so for a shared MMSI the app entry
        // wins.
        if (aisShipMsg.getAppShipPoints() != null && !aisShipMsg.getAppShipPoints().isEmpty()) {
            for (AisShipMsg.ShipPointsBean shipPoint : aisShipMsg.getAppShipPoints()) {
                if (shipPoint != null && shipPoint.getMmsi() > 0) {
                    shipMap.put(shipPoint.getMmsi(), shipPoint);
                }
            }
        }

        if (shipPoints == null) {
            shipPoints = new ArrayList<>();
        }
        // shipPoints is rebuilt from the whole map on every message. It is the accumulated list
        // that the collision detector reads, not just the latest batch.
        shipPoints.clear();
        for (AisShipMsg.ShipPointsBean shipPoint : shipMap.values()) {
            if (shipPoint != null) {
                shipPoints.add(shipPoint);
            }
        }

        // In fleet mode the map and list are still updated, but no chart update and no collision
        // check runs.
        if (fleetMode) {
            return;
        }

        final List<AisShipMsg.ShipPointsBean> ships = aisShipMsg.getShipPoints();
        final List<AisShipMsg.ShipPointsBean> appShips = aisShipMsg.getAppShipPoints();
        FileLogger.error("aisShipMsg", (ships != null ? ships.size() : 0) + "");

        // Runs off the UI thread. Each run records its own thread id in lastClickTime, so a newer
        // AIS message makes older runs stop updating ships at their next loop check. The field is
        // neither volatile nor locked, so that hand-off is best effort.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long curAddShipId = Thread.currentThread().getId();
                FileLogger.error("curAddShipId", lastClickTime + " ");
                lastClickTime = curAddShipId;
                if (ships != null && ships.size() > 0) {
                    for (int i = 0; i < ships.size(); i++) {
                        // Stops this run once a later message has claimed lastClickTime, so a
                        // stale batch is not pushed after a newer one.
                        if (curAddShipId != lastClickTime) {
                            break;
                        }
                        AisVesselManager.getInstance().updateShipPoint(ships.get(i),aisRange);
                    }
                }

                if (appShips != null && appShips.size() > 0) {
                    for (int i = 0; i < appShips.size(); i++) {
                        // Same superseded-run check as for the plain AIS list, applied to the
                        // app-reported ships.
                        if (curAddShipId != lastClickTime) {
                            break;
                        }
                        AisVesselManager.getInstance().updateShipPoint(appShips.get(i),aisRange);
                    }
                }

                // 最多每30秒做一次前方碰撞检测
                if (detectionEnabled &&
                        (System.currentTimeMillis() - elapsedTime >= 30 * 1000)) {
                    // The timestamp is taken before detection runs. A detection that returns
                    // nothing still uses up the 30-second window.
                    elapsedTime = System.currentTimeMillis();
                    List<ShipTrack.CollisionResult> result = null;
                    // In mode 2 the check uses lastLocation, and in every other mode it uses
                    // currentLocation. A null or zero-speed fix skips the check, and result stays
                    // null, so the tip view is reset.
                    if (navMode == 2) {
                        if (lastLocation != null && lastLocation.getSpeed() != 0) {
                            // Coordinates go in as degrees times 1e7, truncated to int; for
                            // example 121.5 degrees becomes 1215000000. Speed is converted from
                            // m/s to knots: 5 m/s / 1852 * 3600 ≈ 9.72 kn.
                            result = ForwardCollisionDetector.getInstance().detectForwardCollision((int) (lastLocation.getLongitude() * 1e7), (int) (lastLocation.getLatitude() * 1e7), lastLocation.getSpeed() / 1852 * 3600, lastLocation.getBearing(), shipPoints);
                        }
                    } else {
                        if (currentLocation != null && currentLocation.getSpeed() != 0) {
                            result = ForwardCollisionDetector.getInstance().detectForwardCollision((int) (currentLocation.getLongitude() * 1e7), (int) (currentLocation.getLatitude() * 1e7), currentLocation.getSpeed() / 1852 * 3600, currentLocation.getBearing(), shipPoints);
                        }
                    }
                    if (result != null && result.size() > 0) {
                        if (voiceManager != null) {
                            // Queued speech items are dropped first, so only the warnings from
                            // this pass are spoken.
                            voiceManager.removeTtsItems();
                        }

                        for (int i = 0; i < result.size(); i++) {
                            VoiceItem warningItem = VoiceMessageBuilder.createWarningItem(result.get(i));

                            warningItem.setVoiceHandle(new VoiceHandle() {
                                @Override
                                public void handleVoice(final CollisionAttribute attribute) {
                                    if (attribute != null) {
                                        // highlightVessel is called on the callback's thread. Only
                                        // the tip view change below is posted to the UI thread.
                                        HighlightController.getInstance().highlightVessel(MapEngine.getInstance().getPrimaryLib(), attribute.getShipMmsi(), 10);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Warning levels map inversely onto danger levels:
                                                // levels 3 and 4 give 1, level 2 gives 2, and level
                                                // 1 gives 3. Any other level leaves the tip view
                                                // unchanged.
                                                if (attribute.getMsgWarnLevel() == 3 || attribute.getMsgWarnLevel() == 4) {
                                                    tipView.setDangerousLevel(1);
                                                } else if (attribute.getMsgWarnLevel() == 2) {
                                                    tipView.setDangerousLevel(2);
                                                } else if (attribute.getMsgWarnLevel() == 1) {
                                                    tipView.setDangerousLevel(3);
                                                }
                                            }
                                        });
                                    }

                                }
                            });
                            if (voiceManager != null) {
                                voiceManager.addItem(warningItem);
                            }
                        }


                    } else {
                        // This line runs on the background thread, not through runOnUiThread.
                        tipView.reset();
                    }

                }
            }
        }).start();
    }

    private long lastClickTime;

    @Override
    public void onWindDataLoaded(WindData response) {
        windData = response;
        // getData() is assumed to be non-null whenever the response is non-null.
        if (windData != null && windData.getData().size() > 0) {
            // Starts from index 0. selectNearestWindItem overwrites it with the chosen item, and
            // an empty list is already excluded by the size check.
            currentZoom = 0;
            selectNearestWindItem(windData.getData());
            if (hydrologyLayerTv.isChecked()) {
                checkUnloadedOfflineMap();
                requestRegionData();
            }
        }
    }

    @Override
    public void onWindContourIcon(WindContourIcon response, String fishingName) {
        // Clears the loading flag that loadWindItem set. The error path below does the same.
        hasLocationLock = false;
        dismissLoadingDialog();
        if (hydrologyLayerTv.isChecked()) {
            // Colour marks are cleared before the contour is drawn, and only while the hydrology
            // layer is still checked. A response that arrives after the layer is unchecked is
            // discarded.
            clearColorMarks(response.getColormark());

            showWindContour(response);

        }
    }

    @Override
    public void onHomePairError(String message, String fishingName) {
        hasLocationLock = false;
        ToastUtil.showShortToast(this, message);
        dismissLoadingDialog();
    }

    /**
     * 主要功能：选择距离当前时间最近的渔情选项
     * 具体实现：
     * 1. 获取当前时间，并设置时间格式为"yyyy-MM-dd HH:mm"
     * 2. 获取当前月份和年份
     * 3. 遍历所有渔情文件，设置年份信息
     * 4. 遍历所有渔情文件，找到距离当前时间最近的渔情，并选中该项
     * 5. 如果没有找到最近的渔情，默认选中最后一项
     *
     * @param windDataList 渔情文件列表
     */
    private void selectNearestWindItem(List<WindDataItem> windDataList) {
        if (windDataList == null || windDataList.size() == 0)
            return;
        SimpleDateFormat inFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String currentTime = inFmt.format(new Date());
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentYear = cal.get(Calendar.YEAR);
        // 年份调整（处理跨年边界）
        for (int i = 0; i < windDataList.size(); i++) {
            WindDataItem item = windDataList.get(i);
            String day = item.getDay();
            // getDay() must start with a month number followed by "月", for example "3月5日". Any
            // other form throws here.
            int itemMonth = Integer.parseInt(day.substring(0, day.indexOf("月")));
            // Items carry no year. In December, months 1 to 6 are taken as next year; in January,
            // months 7 to 12 are taken as last year. For example, a "1月" item seen in December
            // 2024 becomes 2025.
            if (currentMonth == 12) {
                if (itemMonth <= 6)
                    item.setYear((currentYear + 1) + "年");
                else
                    item.setYear(currentYear + "年");
            } else if (currentMonth == 1) {
                if (itemMonth > 6)
                    item.setYear((currentYear - 1) + "年");
                else
                    item.setYear(currentYear + "年");
            } else
                item.setYear(currentYear + "年");
        }

        // 查找时间最近的渔情（精确到分钟）
        for (int i = 0; i < windDataList.size(); i++) {
            WindDataItem item = windDataList.get(i);
            // The rebuilt text has the form "2025年01月05日 08:00". When it fails to parse,
            // parsedTime stays null and is passed to compareDateTimes as null.
            String fullDate = item.getYear() + item.getDay() + " " + item.getTxt();
            String parsedTime = null;
            try {
                Date parsed = dateFmt.parse(fullDate);
                parsedTime = inFmt.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The first item later than now is chosen, so the list must be in ascending time
            // order. If none is later, the last item is chosen.
            if (DateTimeUtil.compareDateTimes(parsedTime, currentTime) == 1) {
                windDataList.get(i).setSelect(true);
                currentZoom = i;
                return;
            }
            if (i == windDataList.size() - 1) {
                windDataList.get(i).setSelect(true);
                currentZoom = i;
            }
        }
    }

    private void loadWindItem(WindDataItem windDataItem) {
        hasLocationLock = true;
        windDatetimeTv.setText(windDataItem.getDay() + " " + windDataItem.getTxt());
        showLoadingDialog();
        // Each request gets a fresh UUID tag in lastFishingName, which the contour callbacks
        // receive back as fishingName.
        lastFishingName = UUID.randomUUID().toString();
        presenter.loadWindContour(windDataItem.getUrl(), lastFishingName);
    }

    @Override
    public void onHomeError(String s) {
        ToastUtil.showShortToast(this, s);
    }

    @Override
    public void onBError(String s) {
        ToastUtil.showShortToast(this, s);
    }

    /**
     * 主要作用：动态调整界面控件位置的布局
     * 具体实现：
     * 1. 判断当前导航模式
     * 2. 根据导航模式显示或隐藏退出导航按钮和底部横线
     * 3. 根据导航模式设置不同的底部边距
     */
    public void unregisterPushReceiver() {
        // Modes 0 and 3 share one layout with no exit button. Modes 1 and 2 raise the location
        // button, the help button and the tip by bottomBarOffset, leaving room for the navigation
        // bar. Other modes change nothing.
        if (navMode == 0) {
            exitNagivationImg.setVisibility(View.GONE);
            naviOverLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationBtn.getLayoutParams();
            // This assumes all three views sit in a RelativeLayout, or the cast throws.
            locationParams.bottomMargin = iconSizePx;
            locationBtn.setLayoutParams(locationParams);
            RelativeLayout.LayoutParams helpParams = (RelativeLayout.LayoutParams) ivHelp.getLayoutParams();
            helpParams.bottomMargin = helpBtnMargin;
            ivHelp.setLayoutParams(helpParams);
            RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) llHelpTip.getLayoutParams();
            tipParams.bottomMargin = helpBtnMargin;
            llHelpTip.setLayoutParams(tipParams);
        }
        if (navMode == 3) {
            exitNagivationImg.setVisibility(View.GONE);
            naviOverLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationBtn.getLayoutParams();
            locationParams.bottomMargin = iconSizePx;
            locationBtn.setLayoutParams(locationParams);
            RelativeLayout.LayoutParams helpParams = (RelativeLayout.LayoutParams) ivHelp.getLayoutParams();
            helpParams.bottomMargin = helpBtnMargin;
            ivHelp.setLayoutParams(helpParams);
            RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) llHelpTip.getLayoutParams();
            tipParams.bottomMargin = helpBtnMargin;
            llHelpTip.setLayoutParams(tipParams);
        }
        if (navMode == 2 || navMode == 1) {
            exitNagivationImg.setVisibility(View.VISIBLE);
            naviOverLine.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationBtn.getLayoutParams();
            locationParams.bottomMargin = iconSizePx + bottomBarOffset;
            locationBtn.setLayoutParams(locationParams);
            RelativeLayout.LayoutParams helpParams = (RelativeLayout.LayoutParams) ivHelp.getLayoutParams();
            // With the dp values above this gives 40 + 45 + 40 = 125 dp of bottom margin for help,
            // against 85 dp outside navigation.
            helpParams.bottomMargin = helpBtnMargin + bottomBarOffset;
            ivHelp.setLayoutParams(helpParams);
            RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) llHelpTip.getLayoutParams();
            tipParams.bottomMargin = helpBtnMargin + bottomBarOffset;
            llHelpTip.setLayoutParams(tipParams);
        }
    }

    /**
     * 主要功能：根据点击类型进行相应操作
     * 参数列表：
     * type:点击类型
     * lon:经度
     * lat:纬度
     */
    @Override
    public void onPointSelected(int type, double lon, double lat) {

        switch (type) {
            case 0:
                showSignDialog(lon, lat, null);
                break;
            case 1:
                showSignDialog(lon, lat, null);
                break;
            case 2:
                ToastUtil.showShortToast(this, "详情功能待实现");
                break;
            case 3: {
                if (currentLocation != null) {
                    // Coordinates are passed as degrees times 1e7. The multiply by 1852 treats the
                    // library result as nautical miles and turns it into metres, so targets under
                    // 100 m are refused.
                    double distance = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint((int) (currentLocation.getLongitude() * 1e7), (int) (currentLocation.getLatitude() * 1e7), (int) (lon * 1e7), (int) (lat * 1e7));
                    distance *= 1852;
                    if (distance < 100) {
                        ToastUtil.showShortToast(this, "已在目标位置附近");
                        return;
                    }
                    // The current scale and the screen-centre geographic point are stored before
                    // leaving, so the chart view can be restored afterwards.
                    MapEngine.getInstance().setZoomLevel(MapEngine.getInstance().getPrimaryLib().GetCurrentScale());
                    M_POINT point = MapEngine.getInstance().getPrimaryLib().getGeoPoFromScrnPo(seaChartView.getWidth() / 2, seaChartView.getHeight() / 2);
                    MapEngine.getInstance().setOffsetX(point.x);
                    MapEngine.getInstance().setOffsetY(point.y);
                    // The current navigation is ended and its saved flag and speech are cleared
                    // before route selection starts.
                    resetNavigation();
                    prefs.saveBoolean("navigation", false);
                    if (voiceManager != null) {
                        voiceManager.clearAll();
                    }
                    Intent intent = new Intent(this, SelectRouteActivity.class);
                    intent.putExtra("is_here", true);
                    intent.putExtra("dlat", lat);
                    intent.putExtra("dlon", lon);
                    intent.putExtra("lon", currentLocation.getLongitude());
                    intent.putExtra("lat", currentLocation.getLatitude());
                    intent.putExtra("speed", currentLocation.getSpeed());
                    intent.putExtra("bearing", currentLocation.getBearing());
                    // The result returns to onActivityResult with request code 100.
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtil.showShortToast(this, "定位中，请稍后");
                }
                break;
            }
            case 4: {
                // "取消收藏"
                SearchPoint pointStore = alarmManager.findById(seaChartView.getStoreId());
                if (pointStore != null) {
                    // A collection value of 2 drops to 0 and 1 drops to -1. Other values are
                    // written back unchanged.
                    if (pointStore.getCollection() == 2) {
                        pointStore.setCollection(0);

                    } else if (pointStore.getCollection() == 1) {
                        pointStore.setCollection(-1);
                    }
                    alarmManager.update3(pointStore);
                    // The server delete is sent only for records that have a server id. The local
                    // update happens whether or not it succeeds.
                    if (pointStore.getServerId() > 0) {
                        StoreRequest.getInstance().deleteShip(pointStore.getServerId() + "", new StringCallback() {
                            @Override
                            public void onSuccess(int code, String message, String serverTime) {
                                FileLogger.debug("sMap", "收藏船删除成功");
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                FileLogger.debug("sMap", "收藏船删除失败");
                            }
                        });
                    }
                    seaChartView.invalidate();
                } else {
                    ToastUtil.showShortToast(this, "数据库未保存该数据");
                }
                break;
            }
            case 5: {
                closeSearchPanel();
                searchSv.searchAtLocation(lon, lat);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSwitchStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tagTv.setChecked(false);
            }
        });
    }

    @Override
    public void onSwitchEnd() {
        FileLogger.debug("sMap", "加载海图完成");
        handleNavigationNotice();
    }

    @Override
    public void onObjectSelected(final ObjectArrayInfo objectArrayInfo, SoundPoint sPoint) {
        boolean exists = false;
        if (objectArrayInfo != null) {
            FileLogger.error("objectArrayInfo", objectArrayInfo.objCount + "");
            for (ObjectInfo objectInfo : objectArrayInfo.objects) {
                // An object on layer position 70 at the tapped spot suppresses the depth toast.
                if (objectInfo.layerpos == 70) {
                    exists = true;
                }
            }
        }

        if (sPoint != null && !exists) {
            // A depth of 0 or less is reported as no depth data.
            if (sPoint.depth > 0) {
                ToastUtil.showShortToast(AppContext.getContext(), "水深：" + sPoint.depth + "米");
            } else {
                ToastUtil.showShortToast(AppContext.getContext(), "没有水深信息");
            }
        } else {
            ToastUtil.showShortToast(AppContext.getContext(), "没有水深信息");
        }
    }

    @Override
    public boolean isOverlayVisible() {
        // In modes 0 and 3 without follow-ship, the overlay always counts as visible. With
        // follow-ship, only SHOW counts as visible. HIDE, the transition states and a null
        // panelState all return false.
        if (navMode == 0 || navMode == 3) {
            if (!followShip) {
                return true;
            } else {
                if (panelState == VisibilityState.HIDE) {
                    return false;
                }
                if (panelState == VisibilityState.SHOW) {
                    return true;
                }
            }
        } else if (navMode == 2 || navMode == 1) {
            return false;
        }

        return false;
    }

    @Override
    public void onScaleChanged(float scaleX, float scaleY) {
        // A tap first closes the point panel, then the edit panel, and toggles the overlay only
        // when neither was open. In navigation modes 1 and 2 it does nothing while a point is
        // selected.
        if (navMode == 0 || navMode == 3) {
            if (npvPoint.getVisibility() == View.VISIBLE) {
                npvPoint.setVisibility(View.GONE);
                seaChartView.exitSelectedPointMode();
            } else if (pevEdit.getVisibility() == View.VISIBLE) {
                pevEdit.setVisibility(View.GONE);
            } else {
                toggleOverlay();
            }
        } else if ((navMode == 2 || navMode == 1) && !hasSelectedPoint) {
            if (npvPoint.getVisibility() == View.VISIBLE) {
                npvPoint.setVisibility(View.GONE);
                seaChartView.exitSelectedPointMode();
            } else if (pevEdit.getVisibility() == View.VISIBLE) {
                pevEdit.setVisibility(View.GONE);
            } else {
                refreshUpdateStatus();
            }
        }
    }

    private VisibilityState panelState;

    private enum VisibilityState {
        SHOW, HIDE, SHOWING, HIDING
    }

    @Override
    public void showMessage(String message) {
        FileLogger.info("一键渔区");
        fishInfo.setDistance(message);
    }

    @Override
    public void drawTrack(List<Point> points) {
        this.routePoints = points;
    }

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            scheduleObstacleVoice();
        }
    }

}
