package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.jietian.seaeasily.R;
import com.android.jietian.seaeasily.View.SeaChartView;
import com.android.jietian.seaeasily.View.SearchView;
import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.WindContourIcon;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.config.MapHost;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mellerio.skia.M_POINT;

public class NaviActivity extends BaseAFragmentActivity<SeaRequestPresenter> implements View.OnClickListener, BaseLinearLayout.OnItemEventListener, MapHost, HomeContract.View2, MapCallback, ChartDataListener, VoiceProcessor.VoiceWarningListener {
    private SearchPointDao alarmManager;

    @BindView(R.id.search_sv)
    SearchView searchSv;

    @BindView(R.id.search_blank_v)
    View searchBlankV;

    @BindView(R.id.sea_chart_view)
    SeaChartView seaChartView;

    /**
     * 导航模式
     */
    private static final int NAV_OFF = 0;
    private static final int NAV_ON = 1;
    private static final int NAV_SIMULATE = 2;

    /**
     * 退出导航类型
     */
    private static final int EXIT_NAV_SELECT_ROUTE = 0;
    private static final int EXIT_NAV_MY_COLLECTION = 1;
    private static final int EXIT_NAV_HISTORY_RECORD = 2;
    private static final int EXIT_NAV_MESSAGES = 3;
    private static final int EXIT_NAV_WEATHER = 10;
    private static final int EXIT_NAV_TIDE = 11;
    private static final int EXIT_NAV_MESSAGE = 12;
    private static final int EXIT_NAV_SETTINGS = 13;
    private static final int EXIT_NAV_ABOUT = 14;
    private static final int EXIT_NAV_MANUAL = 15;
    private static final int EXIT_NAV_KEY_SEARCH = 21;
    private static final int EXIT_NAV_MY_COLLECTION_DRAWER = 22;
    private static final int EXIT_NAV_HISTORY_RECORD_DRAWER = 23;
    private static final int EXIT_NAV_QUERY_DRAWER = 24;
    private static final int EXIT_NAV_SETTINGS_DRAWER = 25;
    private static final int EXIT_NAV_MAP_MARK = 26;
    private static final int EXIT_NAV_SEAMAP_MANAGER = 27;

    /**
     * 显示/隐藏状态
     */
    private enum ShowState {
        SHOW,
        HIDE,
        SHOWING,
        HIDING
    }

    private ConfigPreferences prefs;

    private Location currentLocation;
    private Location lastLocation;
    private Location firstLocation;
    private float currentBearing;

    private List<AisShipMsg.ShipPointsBean> shipPoints = new ArrayList<>();
    private Map<Integer, AisShipMsg.ShipPointsBean> shipMap = new HashMap<Integer, AisShipMsg.ShipPointsBean>();
    private boolean routeDrawn = false;

    private float aisRange;

    /**
     * -1 means no hydrology layer has been appended yet. It is set to the engine layer index once
     * one exists.
     */
    private int hydrologyLayerId = -1;
    private int navMode = NAV_OFF; //导航模式

    private int centerCounter = 0;  //设定位置初始值
    private int lastBearingIndex = -1;  //初始化
    private int lastHeadingIndex = -1;
    private final int mapType2;

    int pendingAction;

    int offsetX, offsetY;
    int anchorX2, anchorY2;
    int stepCount;
    private VoiceProcessor voiceManager;


    /**
     * 退出导航提示框
     */
    private void showExitNavDialog(final int type) {
        // Skipped while the activity is finishing, since showing a dialog then cannot attach to a
        // window.
        if (!isFinishing()) {
            final View exitNavView = LayoutInflater.from(this).inflate(R.layout.dialog_reuse_remind, null);
            TextView navCancel = (TextView) exitNavView.findViewById(R.id.cancel);
            TextView navContinue = (TextView) exitNavView.findViewById(R.id.confirm);
            TextView navRemindText = (TextView) exitNavView.findViewById(R.id.reminder_text);

            switch (type) {
                case EXIT_NAV_MY_COLLECTION:
                case EXIT_NAV_MY_COLLECTION_DRAWER:
                    // Any mode other than NAV_ON gets the "simulated navigation" wording, so
                    // NAV_OFF shows that text too.
                    if (navMode == NAV_ON) {
                        navRemindText.setText("我的收藏将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("我的收藏将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_HISTORY_RECORD:
                case EXIT_NAV_HISTORY_RECORD_DRAWER:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("历史记录将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("历史记录将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_SELECT_ROUTE:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("航线规划将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("航线规划将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_WEATHER:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("查询气象将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("查询气象将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_QUERY_DRAWER:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("查询将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("查询将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_TIDE:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("潮汐查询将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("潮汐查询将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_MESSAGE:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("我的消息将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("我的消息将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_SEAMAP_MANAGER:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("海图下载将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("海图下载将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_MESSAGES:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("消息将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("消息将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_SETTINGS:
                case EXIT_NAV_SETTINGS_DRAWER:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("设置将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("设置将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_MANUAL:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("操作手册将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("操作手册将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_MAP_MARK:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("您将进入标注地图模式，同时将结束导航是否继续?");
                    } else {
                        navRemindText.setText("您将进入标注地图模式，同时将结束模拟导航是否继续?");
                    }
                    break;
                case EXIT_NAV_KEY_SEARCH:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("搜索将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("搜索将退出模拟导航，是否继续?");
                    }
                    break;
                case EXIT_NAV_ABOUT:
                    if (navMode == NAV_ON) {
                        navRemindText.setText("关于我们将退出导航，是否继续?");
                    } else {
                        navRemindText.setText("关于我们将退出模拟导航，是否继续?");
                    }
                    break;
                // Unlisted types keep the layout's default reminder text, and on continue they
                // only reset navigation.
                default:
                    break;
            }

            navContinue.setText("继续");

            LinearLayout navLayout = (LinearLayout) exitNavView.findViewById(R.id.layout);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) navLayout.getLayoutParams();
            // The dialog width is the screen width minus 20 dp, leaving a 10 dp gap on each side.
            linearParams.width = DensityUtil.getScreenWidth(NaviActivity.this) - DensityUtil.dp2px(20.0, NaviActivity.this);
            navLayout.setLayoutParams(linearParams);

            final Dialog navDialog = new Dialog(this, R.style.common_dialog_inactive_cover);
            navDialog.setContentView(exitNavView);
            // Back or an outside tap dismisses the dialog the same way as cancel, and navigation
            // keeps running.
            navDialog.setCancelable(true);
            navDialog.show();

            navCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navDialog.dismiss();
                }
            });

            navContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navDialog.dismiss();
                    resetNavigation();
                    switch (type) {
                        case EXIT_NAV_SELECT_ROUTE:
                            startSelectRoute();
                            break;
                        case EXIT_NAV_MY_COLLECTION:
                        case EXIT_NAV_MY_COLLECTION_DRAWER:
                            openMyCollection();
                            break;
                        case EXIT_NAV_HISTORY_RECORD:
                        case EXIT_NAV_HISTORY_RECORD_DRAWER:
                            openHistoryRecord();
                            break;
                        case EXIT_NAV_MESSAGES:
                        // Both message entry points open the same screen.
                        case EXIT_NAV_MESSAGE:
                            openMessages();
                            break;
                        case EXIT_NAV_SETTINGS:
                        case EXIT_NAV_SETTINGS_DRAWER:
                            openSettings();
                            break;
                        case EXIT_NAV_ABOUT:
                            openAbout();
                            break;
                        case EXIT_NAV_QUERY_DRAWER:
                            openComprehensiveQuery();
                            break;
                        case EXIT_NAV_KEY_SEARCH:
                            openSearchKey();
                            break;
                        case EXIT_NAV_WEATHER:
                            openWeatherQuery();
                            break;
                        case EXIT_NAV_TIDE:
                            openTideWeb();
                            break;
                        case EXIT_NAV_MAP_MARK:
                            openMapMarkMode();
                            break;
                        case EXIT_NAV_SEAMAP_MANAGER:
                            openSeaMapManager();
                            break;
                        default:
                            break;
                    }

                }
            });
        }
    }

    /**
     * Marks a point as visited. Collection state -1 becomes 0 and 1 becomes 2, and any other value
     * is written back unchanged. An unknown point is saved as a new history entry with collection
     * 0 and type 1.
     */
    private void saveHistoryPoint(double lon, double lat) {
        SearchPoint searchPoint = alarmManager.findByLatLon(lon, lat);
        if (searchPoint != null) {
            if (searchPoint.getCollection() == -1) {
                searchPoint.setCollection(0);
            } else if (searchPoint.getCollection() == 1) {
                searchPoint.setCollection(2);
            }
            // The update runs even when the collection value did not change, which refreshes the
            // stored record.
            alarmManager.update(searchPoint);
            FileLogger.debug("sMap", "更新点为历史点");
        } else {
            SearchPoint newPoint = new SearchPoint();
            newPoint.setCollection(0);
            newPoint.setLon(lon);
            newPoint.setLat(lat);
            newPoint.setType(1);
            newPoint.setTime(System.currentTimeMillis());
            alarmManager.save(newPoint);
            FileLogger.debug("sMap", "保存收藏点:(" + lon + "," + lat + ")");
        }
    }

    /**
     * Always saves with collection 2. The save result decides the toast: 0 means success, 1 means
     * the point is already collected, and 2 means failure. Any other code shows nothing.
     */
    private void addCollectedPoint(double lon, double lat, String name, int type) {
        SearchPoint searchPoint = new SearchPoint();
        searchPoint.setCollection(2);
        searchPoint.setLon(lon);
        searchPoint.setLat(lat);
        searchPoint.setName(name);
        searchPoint.setType(type);
        searchPoint.setTime(System.currentTimeMillis());
        int result = alarmManager.save(searchPoint);

        switch (result) {
            case 0:
                ToastUtil.showShortToast(this, "收藏成功");
                break;
            case 1:
                ToastUtil.showShortToast(this, "该点已收藏");
                break;
            case 2:
                ToastUtil.showShortToast(this, "收藏失败");
                break;
            default:
                break;
        }

        FileLogger.debug("sMap", "保存收藏点:(" + lon + "," + lat + ")   " + type);
    }


    /**
     * Only views that are GONE are changed, so INVISIBLE views stay invisible.
     */
    private void showSearchViews() {
        if (searchBlankV.getVisibility() == View.GONE) {
            searchBlankV.setVisibility(View.VISIBLE);
        }
        if (searchSv.getVisibility() == View.GONE) {
            searchSv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the search fields and hides the keyboard even when the views were already hidden.
     */
    private void hideSearchViews() {
        if (searchBlankV.getVisibility() == View.VISIBLE) {
            searchBlankV.setVisibility(View.GONE);
        }
        if (searchSv.getVisibility() == View.VISIBLE) {
            searchSv.setVisibility(View.GONE);
        }
        searchSv.resetSearchFields();
        hideSoftInput();
    }

    private void startChartDrawing(int drawType) {
        seaChartView.startDrawing(drawType);
    }

    /**
     * Fits the AIS range circle around the given point onto the screen. Without a current
     * location, it proceeds only in simulated navigation with non-negative coordinates.
     */
    private void zoomToScanArea(int scrollX, int scrollY) {
        FileLogger.debug("sMap", "缩放到整个扫描区域");

        if (currentLocation == null) {
            if (navMode == NAV_SIMULATE && scrollX >= 0 && scrollY >= 0) {

            } else {
                return;
            }
        }

        // The scale is fixed first, so the geo-to-screen conversions below are made at this scale
        // before zooming to the rectangle.
        MapEngine.getInstance().getPrimaryLib().SetCurrentScale(80000.0F);
        M_POINT centerPoint = MapEngine.getInstance().getPrimaryLib().getScrnPoFromGeoPo(scrollX, scrollY);
        // The length passed is aisRange × 1.852 × 1000 × 1000. For example, an aisRange of 5 gives
        // 9,260,000.
        float dotRadius = MapEngine.getInstance().getPrimaryLib().GetScrnLenFromGeoLen((float) (aisRange * 1.852 * 1000 * 1000));
        // Adds a 5% margin so the circle edge is not drawn right at the screen border. For
        // example, a radius of 200 px becomes 210 px.
        dotRadius *= 1.05F;
        float left = centerPoint.x - dotRadius;
        float right = centerPoint.x + dotRadius;
        float top = centerPoint.y - dotRadius;
        float bottom = centerPoint.y + dotRadius;

        // The float bounds are truncated to int, so the rectangle may shrink by up to one pixel on
        // each side.
        MapEngine.getInstance().getPrimaryLib().ZoomInByScreenRect((int) left, (int) top, (int) right, (int) bottom);

        // The redraw is posted to the UI thread because this method may run off it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seaChartView.invalidate();
            }
        });
    }


    /**
     * Same fit as zoomToScanArea, but without the 5% margin, and it also resets rotation before
     * redrawing.
     */
    private void zoomToFiveNmRange(int scrollX, int scrollY) {
        FileLogger.debug("sMap", "缩放到5海里范围");

        if (currentLocation == null) {
            if (navMode == NAV_SIMULATE && scrollX >= 0 && scrollY >= 0) {

            } else {
                return;
            }
        }
        MapEngine.getInstance().getPrimaryLib().SetCurrentScale(80000.0F);
        M_POINT centerPoint = MapEngine.getInstance().getPrimaryLib().getScrnPoFromGeoPo(scrollX, scrollY);
        float dotRadius = MapEngine.getInstance().getPrimaryLib().GetScrnLenFromGeoLen((float) (aisRange * 1.852 * 1000 * 1000));
        float left = centerPoint.x - dotRadius;
        float right = centerPoint.x + dotRadius;
        float top = centerPoint.y - dotRadius;
        float bottom = centerPoint.y + dotRadius;

        MapEngine.getInstance().getPrimaryLib().ZoomInByScreenRect((int) left, (int) top, (int) right, (int) bottom);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passing -1 for both values is what this screen uses to refresh rotation after a
                // programmatic zoom.
                onRotationChanged(-1.0F, -1.0F);
                seaChartView.invalidate();
            }
        });
    }


    /**
     * Centers the memory maps on the given point. Negative coordinates are treated as "no point"
     * and ignored.
     */
    private void centerOnMapPoint(int scrollX, int scrollY) {
        FileLogger.debug("sMap", "缩放到地图中心");

        if (scrollX >= 0 && scrollY >= 0) {

        } else {
            return;
        }
        MapEngine.getInstance().getPrimaryLib().CenterMemMaps(scrollX, scrollY, true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRotationChanged(-1.0F, -1.0F);
                seaChartView.invalidate();
            }
        });
    }

    @Override
    public void drawWindContour(final WindContourIcon icon) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The old layer is cleared before a new one is appended, so repeated updates do
                // not stack polygons. The id is then reset to -1 so a null icon leaves nothing
                // referenced.
                if (hydrologyLayerId > -1) {
                    MapEngine.getInstance().getPrimaryLib().tmClearLayer(hydrologyLayerId);
                    hydrologyLayerId = -1;
                }
                seaChartView.clearWindIcons();
                if (icon != null) {
                    List<WindContourIcon.WindareaBean> windareas = icon.getWindarea();
                    MapEngine.getInstance().getPrimaryLib().tmAppendLayer(3);
                    // The layer appended just above is taken to be the last one, so its index is
                    // count - 1.
                    hydrologyLayerId = MapEngine.getInstance().getPrimaryLib().tmGetLayerCount() - 1;
                    for (int i = 0; i < windareas.size(); i++) {
                        WindContourIcon.WindareaBean windarea = windareas.get(i);
                        List<WindContourIcon.Point> pointArr = windarea.getPointArr();
                        MapEngine.getInstance().getPrimaryLib().tmSetLayerName(hydrologyLayerId, "面图层图层");
                        MapEngine.getInstance().getPrimaryLib().tmSetLayerDrawOrNot(hydrologyLayerId, true);
                        MapEngine.getInstance().getPrimaryLib().tmAddLayerAttribute(hydrologyLayerId, 4, "物标名称");
                        // Each wind area becomes a new face object appended to the end of the
                        // layer. That is why objectCount - 1 below addresses the object just
                        // added, and attrCount - 1 the attribute just added.
                        MapEngine.getInstance().getPrimaryLib().tmAppendObjectInLayer(hydrologyLayerId, 3);

                        // 图层中的对象个数
                        int objectCount = MapEngine.getInstance().getPrimaryLib().tmGetLayerObjectCount(hydrologyLayerId);

                        // 图层中对象的自定义属性个数
                        int attrCount = MapEngine.getInstance().getPrimaryLib().tmGetLayerObjectAttrCount(hydrologyLayerId);
                        MapEngine.getInstance().getPrimaryLib().tmSetObjectAttrValueString(hydrologyLayerId, objectCount - 1, attrCount - 1, "face obj");
                        int[] x = new int[pointArr.size()];
                        int[] y = new int[pointArr.size()];
                        for (int j = 0; j < pointArr.size(); j++) {
                            // Degrees are scaled by 1e7 to fit the engine's integer coordinates.
                            // For example, 121.5 becomes 1,215,000,000, which still fits in an
                            // int. Values beyond about ±214.7 would overflow the cast.
                            x[j] = (int) (pointArr.get(j).x * 1e7);
                            y[j] = (int) (pointArr.get(j).y * 1e7);
                        }
                        // Only indices 1 to 3 (red, green, blue) are passed on. A windarea with a
                        // null color string makes lyt null and fails here.
                        int[] lyt = parseColor(windarea.getColor());
                        MapEngine.getInstance().getPrimaryLib().tmSetFaceObjectCoors(hydrologyLayerId, objectCount - 1, pointArr.size(), x, y);
                        MapEngine.getInstance().getPrimaryLib().tmSetFaceObjectStyle(hydrologyLayerId, objectCount - 1, true, lyt[1], lyt[2], lyt[3], 50, 1, 0, 0, "", "", 20, 0, 0, 0, true, false, true, 0, 0);
                    }
                }

                // postInvalidate is used because this runs off the UI thread.
                seaChartView.postInvalidate();
                if (icon != null) {
                    // The icon list is set after the polygons are rebuilt. A null icon leaves the
                    // icon list as cleared above.
                    seaChartView.setIconList(icon.getWindicon());
                }
            }
        }).start();

    }

    /**
     * Turns a comma-separated color string into {alpha, red, green, blue}. A null input returns
     * null. Otherwise the string needs at least four integer fields, or split/parseInt throws. For
     * example, "255,10,20,30" gives {0x66, 10, 20, 30}.
     */
    private int[] parseColor(String colorSrc) {
        if (colorSrc == null) {
            return null;
        }
        int[] color = new int[4];

        List<String> params = Arrays.asList(colorSrc.split(","));

        // The parsed alpha still has to be a valid integer even though it is overwritten below. A
        // bad first field throws before the fixed value is applied.
        int alpha = Integer.parseInt(params.get(0));
        int red = Integer.parseInt(params.get(1));
        int green = Integer.parseInt(params.get(2));
        int blue = Integer.parseInt(params.get(3));
        color[0] = alpha;
        // 透明度固定为 0x66
        color[0] = 0x66;
        color[1] = red;
        color[2] = green;
        color[3] = blue;
        return color;
    }
}
