/*
 * Lets the user plan a sea route on a map and hand it to navigation. The route can be drawn by
 * hand, planned back to port, planned from a fishing-area number, or fetched as a recommendation
 * between two ports. Start-up work is posted to run after the window is laid out: configure the
 * map, open the route store, attach listeners, then seed the route from intent extras so that
 * checking a radio button already fires its mode listener. SelectRouteView holds the route being
 * edited and reports back through the MapCallback methods, while the presenter answers port and
 * route queries through the View2 callbacks. Confirming navigation saves the route points,
 * broadcasts the last tracked route and opens NaviActivity; all map coordinates are degrees
 * multiplied by 1E7.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.View.SelectRouteView;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.PortCity;
import com.android.jietian.seaeasily.bean.PortRouteBean;
import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.database.RouteHistoryDao;
import com.android.jietian.seaeasily.dialog.PortCityDialog;
import com.android.jietian.seaeasily.di.component.SelectRouteComponent;
import com.android.jietian.seaeasily.di.network.PortRouteServiceModule;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.presenter.HarbourPresenter;
import com.android.jietian.seaeasily.presenter.contract.PortRouteContract;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mellerio.skia.MRECT;
import mellerio.skia.M_POINT;

/**
 * The presenter is injected in initViews through the Dagger-style component, so presenter calls
 * are only valid after that. The map drawing and coordinate conversion go through MapEngine's
 * secondary library, and the scale bar goes through its primary library.
 */
public class SelectRouteActivity
        extends BaseActivity<HarbourPresenter>
        implements PortRouteContract.View2, MapCallback {

    @BindView(R.id.iv_left_distance)
    ImageView ivDistance;

    @BindView(R.id.ll_left_distance)
    LinearLayout llDistance;

    @BindView(R.id.tv_left_distance)
    TextView tvDistance;

    @BindView(R.id.tv_bottom_location)
    TextView tvBottomLocation;

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.route_length_tv)
    TextView routeLengthTv;

    @BindView(R.id.datetime_tv)
    TextView datetimeTv;

    @BindView(R.id.first_right_img)
    ImageView firstRightImg;

    @BindView(R.id.right_img)
    ImageView rightImg;

    @BindView(R.id.location_btn)
    ImageView locationBtn;

    @BindView(R.id.left_img)
    ImageView leftImg;

    @BindView(R.id.draw_route_rb)
    RadioButton drawRouteRb;

    @BindView(R.id.back_port_rb)
    RadioButton backPortRb;

    @BindView(R.id.fishing_route_rb)
    RadioButton fishingRouteRb;
    @BindView(R.id.fishing_number1_et)
    EditText fishingNumber1Et;
    @BindView(R.id.fishing_number2_et)
    EditText fishingNumber2Et;
    @BindView(R.id.fishing_select_tv)
    TextView fishingSelectTv;
    @BindView(R.id.fishing_select_ll)
    LinearLayout fishingSelectLl;

    @BindView(R.id.route_recommend_rb)
    RadioButton routeRecommendRb;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.ll_end)
    LinearLayout llEnd;
    @BindView(R.id.query_btn)
    Button queryBtn;
    @BindView(R.id.route_recommend_query_ll)
    LinearLayout routeRecommendQueryLl;

    @BindView(R.id.bottom_rl)
    RelativeLayout bottomRl;
    @BindView(R.id.header_ll)
    LinearLayout headerLl;

    @BindView(R.id.gp_out_menu)
    RadioGroup gpOutMenu;
    @BindView(R.id.rb_out_draw)
    RadioButton rbOutDraw;
    @BindView(R.id.rb_out_line)
    RadioButton rbOutLine;

    @BindView(R.id.withdraw_tv)
    StateTextView withdrawTv;
    @BindView(R.id.withdraw_ll)
    LinearLayout withdrawLl;
    @BindView(R.id.navigation_btn)
    Button navigationBtn;

    @BindView(R.id.select_route_view)
    SelectRouteView selectRouteView;
    @BindView(R.id.menu_gp)
    RadioGroup menuGp;

    @BindView(R.id.ll_right_edit)
    LinearLayout llRightEdit;

    /**
     * Harbour list from the presenter; stays null until onPortCitiesLoaded, and showPortPicker
     * uses null to decide whether to request it again.
     */
    private List<PortCity> portCities;
    /**
     * Ports chosen in the picker for a recommendation query; startRecommend resets both to null,
     * and queryRoute refuses to run while either is null or both share an id.
     */
    private PortCity startPort;
    private PortCity endPort;
    private PortCityDialog portPicker;
    /**
     * Last route handed over by drawTrack; confirmNavigation broadcasts this list, not the view's
     * current route list.
     */
    private List<Point> selectedRoute;
    /**
     * Seed points built from intent extras, either a single target point or a saved route, stored
     * as (lon * 1E7, lat * 1E7).
     */
    private List<Point> routePoints;
    /**
     * When true, coordinates are shown as decimal degrees; when false, they are shown as
     * degree-minute-second text.
     */
    private boolean showLatMode;

    private RouteHistoryDao routeStore;

    /**
     * Toggled by the distance button; true while SelectRouteView is in measuring mode.
     */
    private boolean distanceFilterOn = false;

    @Override
    protected String getPageKey() {
        // Key used both for the base page and as the page tag for the debug data-operation records
        // in saveRoute.
        return "route";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_route_layout;
    }

    @Override
    protected void initViews() {
        // Injects the presenter and other dependencies; it must run before initRouteFromIntent
        // calls presenter.loadHarbours.
        SelectRouteComponent.builder().portRouteServiceModule(new PortRouteServiceModule()).build().inject(this);
    }


    /**
     * Main-thread handler used to push start-up work one message further back.
     */
    private Handler handler = new Handler();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Posting to the decor view delays start-up until the view hierarchy is attached, and the
        // extra handler post moves it one more message later, so the map view has a size before it
        // is centred and drawn.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(initRunnable);
            }
        });
    }

    /**
     * The order matters: listeners are attached before initRouteFromIntent checks a radio button,
     * so that check starts the matching planning mode. The location listener is registered last,
     * after setupMapView has placed the ship at the intent position.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            setupMapView();
            initRouteStore();
            setupListeners();
            initRouteFromIntent();
            registerLocationListener();
        }
    };

    private void initRouteStore() {
        routeStore = RouteHistoryDao.getInstance(SelectRouteActivity.this);
    }

    /**
     * 从go to/ 船舶位置点进来携带了航行信息
     */
    private void initRouteFromIntent() {
        // Read here, not in onCreate, because it is first needed by the tap and zoom coordinate
        // labels.
        showLatMode = ConfigPreferences.getInstance(this).getBoolean2("showlatmode");
        String token = ConfigPreferences.getInstance(this).getString2("token");
        // Requests the harbour list early, so the port picker usually has data by the time it
        // opens.
        presenter.loadHarbours(token);
        boolean placing = getIntent().getBooleanExtra("is_here", false);
        // The defaults -100 and -200 lie outside the latitude and longitude ranges, so a missing
        // extra always fails the range check below.
        double dlat = getIntent().getDoubleExtra("dlat", -100);
        double dlon = getIntent().getDoubleExtra("dlon", -200);
        Log.d("sMap","目标点经纬度:("+dlat+","+dlon+")");
        // Only a point within [-90, 90] latitude and [-180, 180] longitude becomes the single seed
        // point; an out-of-range point with is_here set only shows a toast.
        if (placing && dlat >= -90d && dlat <= 90 && dlon >= -180 && dlon <= 180) {
            routePoints = new ArrayList<>();
            routePoints.add(new Point(dlon * 1E7, dlat * 1E7));
        } else if (placing) {
            ToastUtil.showShortToast(this, "目标点经纬度错误");
        }
        //保存的航线
        boolean save = getIntent().getBooleanExtra("is_save_path", false);
        // A saved route replaces any target point set above, because the list is cleared first.
        if (save) {
            if (routePoints == null) {
                routePoints = new ArrayList<>();
            }
            routePoints.clear();

            ArrayList<String> lats = getIntent().getStringArrayListExtra("lats");
            ArrayList<String> lons = getIntent().getStringArrayListExtra("lons");
            // With missing or empty coordinate lists, the method returns before any radio button
            // is checked, so no planning mode is started.
            if (lats == null || lats.isEmpty() || lons == null || lons.isEmpty()) {
                return;
            }
            // The two lists are read by the same index, so lons must hold at least as many entries
            // as lats; each value is parsed as a decimal string and truncated to int after
            // scaling.
            for (int i = 0; i < lats.size(); i++) {
                routePoints.add(new Point((int) (Double.parseDouble(lons.get(i)) * 1E7), (int) (Double.parseDouble(lats.get(i)) * 1E7)));
            }
        }
        // A target point takes priority: checking back_port_rb fires the menu listener, which
        // calls startShipPlanning before the point is appended.
        if (placing && routePoints != null && routePoints.size() > 0) {
            backPortRb.setChecked(true);
            selectRouteView.appendPoints(routePoints);
            //移动到可视区域内
            selectRouteView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        Location ship;
                        ship = LocationService.getInstance().getCurrentLocation();
                        List<Point> routePointsCoincide = new ArrayList<>();
                        routePointsCoincide.addAll(routePoints);
                        if (ship != null) {
                            routePointsCoincide.add(new Point(ship.getLongitude() * 1E7, ship.getLatitude() * 1E7));
                        }
                        overViewRoute(routePointsCoincide);
                    }
                }
            }, 500);
        } else if (save && routePoints != null && routePoints.size() >= 2) {
            drawRouteRb.setChecked(true);
            startDrawRoute();
            selectRouteView.appendPoints(routePoints);
            //移动到可视区域内
            overViewRoute(routePoints);
        } else {
            // Falls back to free drawing when there is neither a valid target nor a usable saved
            // route.
            drawRouteRb.setChecked(true);
        }
    }

    /**
     * 移动航线到屏幕可视范围内
     *
     * @param points
     */
    private void overViewRoute(List<Point> points) {
        // Builds the bounding box from the first point and widens it with the rest. For example,
        // (10, 50), (30, 20) and (5, 40) give left 5, right 30, top 20 and bottom 50. The else-if
        // cannot skip an extreme, because left <= right always holds. A null or empty list is not
        // guarded against here.
        int left = (int) points.get(0).x;
        int top = (int) points.get(0).y;
        int right = (int) points.get(0).x;
        int bottom = (int) points.get(0).y;
        for (int i = 1; i < points.size(); i++) {
            Point p = points.get(i);
            if (left > p.x) {
                left = (int) p.x;
            } else if (right < p.x) {
                right = (int) p.x;
            }
            if (top > p.y) {
                top = (int) p.y;
            } else if (bottom < p.y) {
                bottom = (int) p.y;
            }
        }

        //左上角，右下角
        MapEngine.getInstance().getSecondaryLib().OverViewGeoRect((int)left, (int)top, (int)right, (int)bottom);
    }

    /**
     * 设置船舶位置
     *
     * @param location
     */
    private void updateOwnShip(Location location) {
        // The library's own ship marker is turned off, and only the position, heading and speed
        // are fed in.
        MapEngine.getInstance().getSecondaryLib().SetIfShowOwnship(false);
        //地图库坐标放大10000000
        MapEngine.getInstance().getSecondaryLib().SetOwnShipCurrentInfo((int) (location.getLongitude() * 1E7), (int) (location.getLatitude() * 1E7), location.getBearing(), location.getBearing(), 0, (float) (location.getSpeed() * 1.94), 0);
    }

    private void setupListeners() {

        // Every mode change first resets the view's paint and the menu layout; then the chosen
        // mode's planning starts.
        menuGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group,
                                         @IdRes int checkedId) {
                selectRouteView.initPaint();
                updateMenuLayout();
                switch (checkedId) {
                    case R.id.draw_route_rb:
                        startDrawRoute();
                        break;
                    case R.id.fishing_route_rb:
                        onFishingRouteSelected();
                        break;
                    case R.id.route_recommend_rb:
                        startRecommend();
                        break;
                    case R.id.back_port_rb:
                        startBackPort();
                        break;
                }
            }
        });

        // Only visible when gpOutMenu is shown. It sets the view's draw mode to 1 or 2;
        // setupMapView hides this group at start-up.
        gpOutMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group,
                                         @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.rb_out_draw:
                        selectRouteView.setDrawMode(1);
                        break;
                    case R.id.rb_out_line:
                        selectRouteView.setDrawMode(2);
                        break;
                }
            }
        });

        withdrawTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo only acts in touch mode 0, so it does nothing while another mode, such as
                // measuring, is active.
                if (selectRouteView.getTouchMode() == 0)
                    selectRouteView.undoLastPoint();
            }
        });

        navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Point> route = selectRouteView.getRouteList();
                // A route needs at least two points before the confirmation dialog is offered.
                if (route == null || route.size() < 2) {
                    ToastUtil.showShortToast(AppContext.getContext(), "未规划航线");
                    return;
                }
                MobclickAgent.onEvent(SelectRouteActivity.this, "FinishNavi");
                confirmNavigation();
            }
        });

        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ownLocation is set from the intent in setupMapView and then by each location
                // fix, so it is normally non-null after start-up.
                if (ownLocation != null) {
                    //去掉历史轨迹
                    MapEngine.getInstance().getSecondaryLib().ClearOwnShipHistoryTracks();
                    //移动地图以居中方式
                    MapEngine.getInstance().getSecondaryLib().CenterMemMaps((int) (ownLocation.getLongitude() * 1E7), (int) (ownLocation.getLatitude() * 1E7), true);
                    updateOwnShip(ownLocation);
                    selectRouteView.postInvalidate();
                } else {
                    ToastUtil.showShortToast(SelectRouteActivity.this, "定位中，请稍后");
                }
            }
        });

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SelectRouteActivity.this, "SelectCancel");
                finish();
            }
        });

        llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPortPicker(v);
            }
        });

        llEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPortPicker(v);
            }
        });

        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryRoute();
            }
        });

        llDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning measuring off calls stopMeasure; turning it on starts measuring tool 1
                // through setTouchTool, and the button icon and text colour follow the state.
                if (distanceFilterOn) {
                    //从开变关
                    distanceFilterOn = false;
                    selectRouteView.stopMeasure();
                    ivDistance.setImageResource(R.drawable.cl_normal);
                    tvDistance.setTextColor(getResources().getColor(R.color.black));
                } else {
                    //从关变开
                    distanceFilterOn = true;
                    setTouchTool(1);//设置测距工具
                    ivDistance.setImageResource(R.drawable.cl_selected);
                    tvDistance.setTextColor(getResources().getColor(R.color.title_bg_blue));
                }
            }
        });

        fishingSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The library key is the upper-cased area number, an underscore, then the
                    // small number; for example "12a" and "3" give "12A_3".
                    String number1 = fishingNumber1Et.getText().toString().trim();
                    String number2 = fishingNumber2Et.getText().toString().trim();
                    //根据渔区号和小号获取渔区范围
                    MRECT mRECT = MapEngine.getInstance().getSecondaryLib().GetFishAreaAndSmallNumbolGeo(number1.toUpperCase() + "_" + number2);
                    if (mRECT != null) {
                        M_POINT point = new M_POINT();
                        // The target point is the midpoint of the returned rectangle; a rectangle
                        // from (100, 200) to (300, 400) gives (200, 300). Computing in double
                        // keeps the sum from overflowing int.
                        point.x = (int) ((mRECT.leftTopPointX * 1.0 + mRECT.rightDownPointX * 1.0) / 2);
                        point.y = (int) ((mRECT.leftTopPointY * 1.0 + mRECT.rightDownPointY * 1.0) / 2);
                        selectRouteView.startPointPlanning(point);
                        // After planning starts from the area centre, the map is fitted to the
                        // route the view now holds.
                        List<Point> route = selectRouteView.getRouteList();
                        fitRouteToScreen(route);
                    } else {
                        Toast.makeText(SelectRouteActivity.this, "找不到渔场", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SelectRouteActivity.this, "找不到渔场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        fishingNumber1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //数字+字母组合
                Pattern pattern = Pattern.compile("(\\d+)([a-zA-Z]+)?");
                Matcher matcher = pattern.matcher(s);
                // An empty field is allowed and resets the remembered value, so deleting
                // everything never triggers a revert.
                if (TextUtils.isEmpty(s.toString())) {
                    lastFishingNumber1 = "";
                } else if (!matcher.matches()) {
                    ToastUtil.showShortToast(SelectRouteActivity.this,
                            "请输入数字和字母组合");
                    fishingNumber1Et.setText(lastFishingNumber1);
                } else {
                    lastFishingNumber1 = fishingNumber1Et.getText().toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fishingNumber2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //1-9数字
                Pattern pattern = Pattern.compile("[1-9]*");
                Matcher matcher = pattern.matcher(s);
                if (TextUtils.isEmpty(s.toString())) {
                    lastFishingNumber2 = "";
                } else if (!matcher.matches()) {
                    ToastUtil.showShortToast(SelectRouteActivity.this,
                            "请输入1-9数字");
                    fishingNumber2Et.setText(lastFishingNumber2);
                } else {
                    lastFishingNumber2 = fishingNumber2Et.getText().toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        llRightEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SelectRouteActivity.this, "IsEdit");
                // Copies the recommended route while dropping null entries, so the points can be
                // handed back to the view as an editable route.
                List<Point> route = new ArrayList<>();
                if (selectRouteView.getRouteList() != null && !selectRouteView.getRouteList().isEmpty()) {
                    for (Point p : selectRouteView.getRouteList()) {
                        if (p != null) {
                            route.add(p);
                        }
                    }
                }
                // Checking draw_route_rb fires the menu listener, which starts planning before the
                // copied points are appended; the edit button is hidden because the route is no
                // longer a read-only recommendation.
                drawRouteRb.setChecked(true);
                llRightEdit.setVisibility(View.GONE);
                if (route != null && !route.isEmpty()) {
                    FileLogger.debug("sMap","推荐航线变为可编辑状态");
                    selectRouteView.appendPoints(route);
                }
                // Only the icon and colour are reset here; distanceFilterOn keeps its current
                // value.
                ivDistance.setImageResource(R.drawable.cl_normal);
                tvDistance.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    private void setupMapView() {
        // Intent lat and lon default to 0, so the initial ship position is (0, 0) when they are
        // missing, until a location fix arrives.
        double lon = getIntent().getDoubleExtra("lon", 0);
        double lat = getIntent().getDoubleExtra("lat", 0);
        Location location = new Location("");
        location.setLongitude(lon);
        location.setLatitude(lat);

        // Restores scale and centre from MapEngine's stored state, so the map opens where the
        // previous map screen left it.
        selectRouteView.setbNormalDragMapMode(MapEngine.getInstance().getFishAreaEnabled());
        MapEngine.getInstance().getSecondaryLib().SetCurrentScale(MapEngine.getInstance().getZoomLevel());
        MapEngine.getInstance().getSecondaryLib().CenterMemMaps((int) MapEngine.getInstance().getOffsetX(), (int) MapEngine.getInstance().getOffsetY(), true);
        selectRouteView.postInvalidate();
        // Fishing areas are hidden on this library while planning, and the view's drag mode
        // follows the stored fish-area setting.
        MapEngine.getInstance().setFishAreaVisible(MapEngine.getInstance().getSecondaryLib(),false);

        // Registers this activity for the MapCallback events: taps, zoom, distance text and route
        // updates.
        selectRouteView.setSelectRouteCallBcak(this);
        MapEngine.getInstance().getSecondaryLib().SetIfShowMapFrame(false);

        titleTv.setText("航线规划");
        firstRightImg.setVisibility(View.GONE);
        rightImg.setVisibility(View.INVISIBLE);
        leftImg.setImageResource(R.drawable.title_white_back_icon);
        datetimeTv.setVisibility(View.GONE);
        tvBottomLocation.setText("");

        ownLocation = location;
        //去掉历史轨迹
        MapEngine.getInstance().getSecondaryLib().ClearOwnShipHistoryTracks();
        updateOwnShip(ownLocation);
        menuGp.setVisibility(View.VISIBLE);
        gpOutMenu.setVisibility(View.GONE);

        // A second redraw 3 seconds later lets the map catch up with state set above that may not
        // have been drawn yet.
        selectRouteView.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectRouteView.invalidate();
            }
        }, 3000);
    }

    /**
     * 保存航线到数据中
     */
    private void saveRoute() {
        List<Point> route = selectRouteView.getRouteList();
        // Routes with fewer than two points are not stored and are only logged.
        if (route != null && route.size() >= 2) {
            long time = System.currentTimeMillis();
            if (DebugConfig.enabled) {
                // 记录数据操作开始
                TestDataCache.startOperation(getPageKey(), time,
                        "db://route_history", "add",
                        "保存航线");
            }
            // Every point of one save shares a route id, the epoch milliseconds of this Date, and
            // a name built from its formatted time. The per-point time field is read again for
            // each point, so points may differ by a few milliseconds.
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTime = sdf.format(date);
            Log.d("sMap","路线点数量:"+route.size());
            for (int i = 0; i < route.size(); i++) {
                RoutePoint routePoint = new RoutePoint();
                routePoint.setTime(System.currentTimeMillis());
                // Coordinates are stored unscaled; for example, y 312300000 becomes latitude
                // 31.23.
                routePoint.setLat(route.get(i).y / 1E7);
                routePoint.setLon(route.get(i).x / 1E7);
                routePoint.setRouteId(date.getTime() + "");
                routePoint.setName("航线" + dateTime);
                routePoint.setCollection(0);
                // One store call per point; there is no batching or transaction in this code.
                routeStore.saveRoutePoint(routePoint);
            }
            if (DebugConfig.enabled) {
                TestDataCache.finishOperation(getPageKey(), time,
                        "db://route_history",  JSON.toJSONString(route), "保存航线，点数量:" + route.size());
            }
        } else {
            FileLogger.debug("sMap","当前航线数量少于2");
        }
    }

    private void confirmNavigation() {
        // The first button's callback does nothing, which leaves the user on the page to recheck
        // the route.
        showCommonDialog("不规范的航线将对您的航行安全造成影响，是否确认进入导航？", "再次检查", "确认"
                , new RetryCallback() {
                    @Override
                    public void retry() {

                    }
                }, new VoidCallback() {
                    @Override
                    public void run() {
                        // The route is saved before planning stops, because saveRoute reads the
                        // view's current route list.
                        saveRoute();
                        selectRouteView.stopPlanning();
                        Intent intent3 = new Intent();
                        intent3.setAction("com.android.jietian.seachart.routesettingtreceiver");
                        // selectedRoute is the list last passed to drawTrack, cast to Serializable
                        // for the broadcast extra.
                        intent3.putExtra("route", (Serializable) selectedRoute);
                        sendBroadcast(intent3);

                        Intent intent = new Intent(SelectRouteActivity.this, NaviActivity.class);
                        startActivity(intent);
                    }
                });
    }

    public void updateMenuLayout() {
        boolean showBottom = true;
        // The bottom bar is 60 dp high whenever any of the four modes is checked and collapses to
        // 0 otherwise. The undo row is hidden for recommendations, which are not edited point by
        // point.
        if (drawRouteRb.isChecked() || backPortRb.isChecked()
                || routeRecommendRb.isChecked() || fishingRouteRb.isChecked()) {
            withdrawLl.setVisibility(View.VISIBLE);
            if (routeRecommendRb.isChecked()) {
                withdrawLl.setVisibility(View.GONE);
            }
        } else {
            showBottom = false;
            withdrawLl.setVisibility(View.GONE);
        }

        if (showBottom) {
            bottomRl.getLayoutParams().height = DensityUtil.dpToPx(60, this);
        } else {
            bottomRl.getLayoutParams().height = 0;
        }

        // All optional panels are hidden first, then only the one for the current mode is shown
        // again.
        fishingSelectLl.setVisibility(View.GONE);
        routeRecommendQueryLl.setVisibility(View.GONE);
        llRightEdit.setVisibility(View.GONE);

        if (fishingRouteRb.isChecked()) {
            //选中了渔场定位，展开Layout
            fishingSelectLl.setVisibility(View.VISIBLE);
            //工具按钮放到选择栏下方
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llDistance.getLayoutParams();
            // In fishing mode, the tool buttons are anchored below the fishing input row, while
            // the edit button stays below the header.
            params.addRule(RelativeLayout.BELOW, R.id.fishing_select_ll);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) withdrawLl.getLayoutParams();
            params2.addRule(RelativeLayout.BELOW, R.id.fishing_select_ll);
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) llRightEdit.getLayoutParams();
            params3.addRule(RelativeLayout.BELOW, R.id.header_ll);
        } else if (routeRecommendRb.isChecked()) {
            routeRecommendQueryLl.setVisibility(View.VISIBLE);
            //工具按钮放到查询栏下方
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llDistance.getLayoutParams();
            // In recommendation mode, the distance and edit buttons move below the query row; the
            // undo row is hidden there, so it is not moved.
            params.addRule(RelativeLayout.BELOW, R.id.route_recommend_query_ll);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) llRightEdit.getLayoutParams();
            params2.addRule(RelativeLayout.BELOW, R.id.route_recommend_query_ll);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llDistance.getLayoutParams();
            // Every other mode anchors the tool buttons directly below the header.
            params.addRule(RelativeLayout.BELOW, R.id.header_ll);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) withdrawLl.getLayoutParams();
            params2.addRule(RelativeLayout.BELOW, R.id.header_ll);
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) llRightEdit.getLayoutParams();
            params3.addRule(RelativeLayout.BELOW, R.id.header_ll);
        }
    }


    private void startDrawRoute() {
        selectRouteView.startPlanning();
    }

    private void startRecommend() {
        // Entering recommendation mode clears any previous port choice, so a query needs both
        // ports picked again.
        startPort = null;
        endPort = null;
        tvStart.setText("请选择起点港口");
        tvEnd.setText("请选择终点港口");

        // Only warns when offline; the mode still opens, and a later query goes to the presenter
        // anyway.
        if (ConfigPreferences.getInstance(this).getBoolean2("is_ais_offline") || !NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(this, "未联网，不能使用航线推荐");
        }

        if (portPicker == null) {
            portPicker = new PortCityDialog(this);
        }
    }

    private void showPortPicker(final View view) {
        // Skipped while finishing, so the dialog is never shown on a closing window.
        if (!isFinishing()) {
            //顺便请求数据
            if (portPicker == null) {
                portPicker = new PortCityDialog(this);
            }
            portPicker.show();

            // If the harbour list has not arrived yet, it is requested again and reaches the open
            // dialog through onPortCitiesLoaded.
            if (portCities == null) {
                String token = ConfigPreferences.getInstance(this).getString2("token");
                presenter.loadHarbours(token);
            } else {
                portPicker.setCities(portCities);
            }

            // The listener is replaced on every open and captures the tapped view, so the view's
            // id decides whether the start or end port is set.
            portPicker.setOnCitySelectedListener(new PortCityDialog.OnPortCitySelectedListener() {
                @Override
                public void onCitySelected(PortCity city) {
                    if (view.getId() == R.id.ll_start) {
                        // A city with the same id as the other chosen port is rejected, so start
                        // and end always differ. A null city clears the field's text.
                        if (city != null && endPort != null && endPort.getId() == city.getId()) {
                            ToastUtil.showShortToast(SelectRouteActivity.this, "起点不能与终点相同");
                            return;
                        }
                        startPort = city;
                        tvStart.setText(city == null ? "" : city.getName() == null ? "" : city.getName());
                    }
                    if (view.getId() == R.id.ll_end) {
                        if (city != null && startPort != null && startPort.getId() == city.getId()) {
                            ToastUtil.showShortToast(SelectRouteActivity.this, "终点不能与起点相同");
                        } else {
                            endPort = city;
                            tvEnd.setText(city == null ? "" : city.getName() == null ? "" : city.getName());
                        }
                    }
                }
            });
        }
    }

    private void queryRoute() {
        // Both ports must be set and distinct; the result arrives later in onPortRouteLoaded or
        // onPortRouteFailure.
        if (startPort == null || endPort == null) {
            Toast.makeText(this, "请填写起点和终点港口", Toast.LENGTH_SHORT).show();
            return;
        }
        if (startPort.getId() == endPort.getId()) {
            ToastUtil.showShortToast(this, "起始点不能一致");
            return;
        }

        Map<String, String> startPortPara = new HashMap<>();
        Map<String, String> endPortPara = new HashMap<>();
        startPortPara.put("start", startPort.getName());
        endPortPara.put("end", endPort.getName());
        MobclickAgent.onEvent(this, "StartPort", startPortPara);
        MobclickAgent.onEvent(this, "EndPort", endPortPara);

        String token = ConfigPreferences.getInstance(this).getString2("token");
        presenter.loadDefaultRoute(token, startPort.getId(), endPort.getId());
    }

    private void setTouchTool(int tool) {
        // Tool 1 is the only value passed in this file, from the distance button.
        selectRouteView.startMeasure(tool);
    }

    private void onFishingRouteSelected() {
        // Fishing mode starts with no route, so the undo row is hidden until drawRoute shows it.
        withdrawLl.setVisibility(View.GONE);
    }

    private void startBackPort() {
        // Starts the view's ship-based planning used for the back-to-port mode.
        selectRouteView.startShipPlanning();
    }

    private Location ownLocation;
    /**
     * Last text accepted by each fishing-number watcher, used to undo a rejected edit.
     */
    String lastFishingNumber1 = "";
    String lastFishingNumber2 = "";

    private void registerLocationListener() {
        LocationService.getInstance().addListener(locationListener);
    }

    private void unregisterLocationListener() {
        // Nulling the listener makes a second call a no-op.
        if (locationListener != null) {
            LocationService.getInstance().removeListener(locationListener);
            locationListener = null;
        }
    }

    private LocationService.LocationCallback locationListener = new LocationService.LocationCallback() {
        @Override
        public void onLocation(Location location) {
            // Each fix clears the ship history track and moves the ship, so only the current
            // position is drawn.
            if (location != null) {
                //去掉历史轨迹
                MapEngine.getInstance().getSecondaryLib().ClearOwnShipHistoryTracks();
                ownLocation = location;
                updateOwnShip(ownLocation);
            }
        }

        @Override
        public void onStatus(int status) {

        }
    };

    @Override
    public void onMapTap(double lat, double lon) {
        String locationString;
        if (!showLatMode) {
            // Formats latitude first, then longitude; the second argument to
            // formatDegreeMinuteSecond differs for the two axes.
            locationString = com.android.jietian.seaeasily.util.CoordinateFormat.formatDegreeMinuteSecond(lat, 3) + " " + com.android.jietian.seaeasily.util.CoordinateFormat.formatDegreeMinuteSecond(lon, 1);
        } else {
            // Decimal mode shows four decimal places; for example, 31.23456 becomes "31.2346".
            locationString = new DecimalFormat("#.0000").format(lat)
                    + "N " + new DecimalFormat("#.0000").format(lon)
                    + "E";
        }
        tvBottomLocation.setText(locationString);
    }

    @Override
    public void showMessage(String msg) {
        // The view's message is treated as a length in nautical miles and only gets the unit
        // appended.
        routeLengthTv.setText(msg + "海里");
    }

    @Override
    public void drawTrack(List<Point> line) {
        // Stores the reference only; the list is read later when navigation is confirmed.
        this.selectedRoute = line;

    }


    @Override
    public void onZoomChanged(float x, float y) {
        // Converts the zoom focus from screen pixels to library coordinates, then divides by 1E7
        // to show degrees, using the same two formats as onMapTap.
        M_POINT point = MapEngine.getInstance().getSecondaryLib().getGeoPoFromScrnPo((int) x, (int) y);
        String locationString;
        if (!showLatMode) {
            locationString = com.android.jietian.seaeasily.util.CoordinateFormat.formatDegreeMinuteSecond(point.y * 1.0 / 1E7, 3) + " " + com.android.jietian.seaeasily.util.CoordinateFormat.formatDegreeMinuteSecond(point.x * 1.0 / 1E7, 1);
        } else {
            locationString = new DecimalFormat("#.0000").format(point.y * 1.0 / 1E7)
                    + "N " + new DecimalFormat("#.0000").format(point.x * 1.0 / 1E7)
                    + "E";
        }
        tvBottomLocation.setText(locationString);
    }

    @Override
    public void drawRoute(List<Point> line) {
        // Undo is shown in draw mode from the first point. In back-to-port and fishing modes it
        // needs more than one point, and it stays hidden for recommendations. A null list changes
        // nothing and records no event.
        if (line != null) {
            if (drawRouteRb.isChecked()) {
                if (line.size() > 0) {
                    withdrawLl.setVisibility(View.VISIBLE);
                } else {
                    withdrawLl.setVisibility(View.GONE);
                }
            } else if (backPortRb.isChecked() || fishingRouteRb.isChecked()) {
                if (line.size() > 1) {
                    withdrawLl.setVisibility(View.VISIBLE);
                } else {
                    withdrawLl.setVisibility(View.GONE);
                }
            } else {
                withdrawLl.setVisibility(View.GONE);
            }
            MobclickAgent.onEvent(this, "DrawLine");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the location listener after the base teardown, so no fix reaches this activity
        // once it is gone.
        unregisterLocationListener();
    }

    @Override
    public void onPortCitiesLoaded(List<PortCity> data) {
        // Logs the list size or "null" before storing; the list is pushed to the dialog only while
        // it is showing.
        FileLogger.error("portCities", data == null ? "null" : data.size() + "");
        portCities = data;
        if (portPicker != null && portPicker.isShowing()) {
            portPicker.setCities(data);
        }
    }

    @Override
    public void onItemClick2(String message) {
        ToastUtil.showShortToast(this, message);
    }


    @Override
    public void onPortRouteLoaded(PortRouteBean bean) {
        // The contrail is a comma-separated list of "(a:b)" pairs. For example,
        // "(121.5:31.2),(122.0:30.8)" gives two points with x 1215000000 and y 312000000. The
        // first value becomes x and the second y. A malformed pair throws NumberFormatException or
        // ArrayIndexOutOfBoundsException.
        if (bean.isSuccess()) {
            String[] result = bean.getContrail().split(",");
            List<Point> points = new ArrayList<>();
            for (int i = 0; i < result.length; i++) {
                String[] coords = result[i].replace("(", "").replace(")", "").split(":");
                Point point = new Point();
                point.x = Double.parseDouble(coords[0]) * 1E7;
                point.y = Double.parseDouble(coords[1]) * 1E7;
                points.add(point);
            }
            // The map is fitted before the route is set, so the view draws the route at the new
            // scale; the edit button then lets the user take the route over.
            fitRouteToScreen(points);
            selectRouteView.setRoute(points);
            llRightEdit.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "暂时未找到线路", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPortRouteFailure(String err) {
        // On failure the view's route is cleared as well as the error shown.
        selectRouteView.clearAll();
        ToastUtil.showShortToast(this, err);
    }

    private void fitRouteToScreen(List<Point> originRoute) {
        // Empty or null input leaves the map untouched.
        if (originRoute == null || originRoute.size() <= 0) {
            return;
        }

        //计算航线的外接矩形
        int left = (int) originRoute.get(0).x;
        int top = (int) originRoute.get(0).y;
        int right = (int) originRoute.get(0).x;
        int bottom = (int) originRoute.get(0).y;
        // The loop starts at index 0, which rechecks the first point, so the box stays correct;
        // the separate ifs allow a point to move two edges at once.
        for (int i = 0; i < originRoute.size(); i++) {
            Point p = originRoute.get(i);
            if (p.x < left) {
                left = (int) p.x;
            }
            if (p.x > right) {
                right = (int) p.x;
            }
            if (p.y < top) {
                top = (int) p.y;
            }
            if (p.y > bottom) {
                bottom = (int) p.y;
            }
        }
        //计算中心点
        Point centerP = new Point(left * 1.0 / 2 + right * 1.0 / 2, top * 1.0 / 2 + bottom * 1.0 / 2);
        //移动屏幕到中心点
        MapEngine.getInstance().getSecondaryLib().CenterMemMaps((int) centerP.x, (int) centerP.y, true);
        //计算宽和高的距离
        double width = MapEngine.getInstance().getSecondaryLib().GetDistBetwTwoPoint(left, top, right, top);
        double height = MapEngine.getInstance().getSecondaryLib().GetDistBetwTwoPoint(left, top, left, bottom);
        // Each distance is multiplied by 1852 and by 1000 before the library turns the geographic
        // length into a screen length.
        float geoWidthMeter = MapEngine.getInstance().getSecondaryLib().GetScrnLenFromGeoLen((float) (width * 1852 * 1000));
        float geoHeightMeter = MapEngine.getInstance().getSecondaryLib().GetScrnLenFromGeoLen((float) (height * 1852 * 1000));
        float oldScale = MapEngine.getInstance().getSecondaryLib().GetCurrentScale();
        // The larger screen extent decides the new scale. For example, 800 px of width on a 1000
        // px drawer at scale 50000 gives ratio 0.8 and a new scale of 0.8 * 50000 * 1.1 = 44000.
        // The 1.1 factor leaves a margin around the route.
        if (geoWidthMeter > geoHeightMeter) {
            double ratio = geoWidthMeter * 1.0 / MapEngine.getInstance().getSecondaryLib().GetDrawerScreenWidth();
            MapEngine.getInstance().getSecondaryLib().SetCurrentScale((float) (ratio * oldScale * 1.1));
        } else {
            double ratio = geoHeightMeter * 1.0 / MapEngine.getInstance().getSecondaryLib().GetDrawerScreenHeight();
            MapEngine.getInstance().getSecondaryLib().SetCurrentScale((float) (ratio * oldScale * 1.1));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the instance stored under the same key in onSaveInstanceState, then reapplies its
        // fish-area drag setting to the view.
        MapEngine mapEngine = (MapEngine) savedInstanceState.getSerializable("YimaLibManager");

        selectRouteView.setbNormalDragMapMode(mapEngine.getFishAreaEnabled());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图的缩放级别
        MapEngine.getInstance().setZoomLevel(selectRouteView.getMapState());
        outState.putSerializable("YimaLibManager", MapEngine.getInstance());
    }

    //竖标尺
    @Override
    protected void onResume() {
        super.onResume();
        // Only a hidden scale bar is placed and shown, 5 dp from the left and 200 dp above the
        // screen bottom; a visible one keeps its position.
        if (!MapEngine.getInstance().getPrimaryLib().GetIfShowScaleBar()) {
            //关的才显示，开的不要动
            int x = DensityUtil.dpToPx(5, this);
            int y = DensityUtil.getScreenHeight(this) - DensityUtil.dpToPx(200, this);
            MapEngine.getInstance().getPrimaryLib().SetScaleBarPosition(true, x, y);
            MapEngine.getInstance().setScaleBarVisible(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs and records a cancel event for any key, then passes the event on unchanged.
        Log.i("退出", "退出航线");
        MobclickAgent.onEvent(this, "SelectCancel");
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStateEmpty() {
        super.onStateEmpty();
        // An empty state shows the loading dialog; the loaded and error states both dismiss it.
        showLoadingDialog();
    }

    @Override
    protected void onStateLoaded() {
        super.onStateLoaded();
        dismissLoadingDialog();
    }

    @Override
    protected void showStateError(String msg) {
        super.showStateError(msg);
        dismissLoadingDialog();
    }
}
