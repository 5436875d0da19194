/*
 * Shows port water-level stations on a map, with a detail panel for the selected station and an
 * optional history curve. The presenter, injected in initViews and first used in initData,
 * delivers stations to onRiverWaterStationsLoaded, which places one marker and one list entry per
 * station and selects the first. Map marker clicks and list clicks both go through
 * showStationDetail, which fills the panel, records selectedStationName and moves the highlighted
 * icon via selectedMarker. The history button asks the presenter for data for selectedStationName,
 * and onWaterStationsLoaded draws it as a curve view. The MapView receives every lifecycle
 * callback it needs from this activity.
 */
package com.android.jietian.seaeasily.ui.activity.riverChannel;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.jietian.seaeasily.View.CurveWaterHistoryLevelView;
import com.android.jietian.seaeasily.bean.RiverWaterStation;
import com.android.jietian.seaeasily.bean.WaterStation;
import com.android.jietian.seaeasily.di.component.PortLevelActivityComponent;
import com.android.jietian.seaeasily.di.network.MessageServiceModule;
import com.android.jietian.seaeasily.presenter.RiverWaterStationPresenter;
import com.android.jietian.seaeasily.presenter.contract.WaterStationContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.LatLngUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 港口实时水位
 */

public class PortLevelActivity extends BaseActivity<RiverWaterStationPresenter> implements AMap.OnMarkerClickListener, WaterStationContract.View2 {
    @BindView(R.id.back_ll)
    LinearLayout backLl;
    @BindView(R.id.rl_station_title)
    RelativeLayout rlStationTitle;
    @BindView(R.id.tv_station_name)
    TextView tvStationName;
    @BindView(R.id.tv_station_time)
    TextView tvStationTime;
    @BindView(R.id.tv_station_level)
    TextView tvStationLevel;//实时水位
    @BindView(R.id.ll_station_high_level)
    LinearLayout llStationHighLevel;//最高水位
    @BindView(R.id.tv_station_high_level)
    TextView tvStationHighLevel;
    @BindView(R.id.v_station_high_level)
    View vStationHighLevel;
    @BindView(R.id.ll_station_high_time)
    LinearLayout llStationHighTime;//最高水位时间
    @BindView(R.id.tv_station_high_time)
    TextView tvStationHighTime;
    @BindView(R.id.v_station_high_time)
    View vStationHighTime;
    @BindView(R.id.ll_station_low_level)
    LinearLayout llStationLowLevel;//最低水位
    @BindView(R.id.tv_station_low_level)
    TextView tvStationLowLevel;
    @BindView(R.id.v_station_low_level)
    View vStationLowLevel;
    @BindView(R.id.ll_station_low_time)
    LinearLayout llStationLowTime;//最低水位时间
    @BindView(R.id.tv_station_low_time)
    TextView tvStationLowTime;
    @BindView(R.id.v_station_low_time)
    View vStationLowTime;
    @BindView(R.id.ll_station_high_level1)
    LinearLayout llStationHighLevel1;//第二组最高水位
    @BindView(R.id.tv_station_high_level1)
    TextView tvStationHighLevel1;
    @BindView(R.id.v_station_high_level1)
    View vStationHighLevel1;
    @BindView(R.id.ll_station_high_time1)
    LinearLayout llStationHighTime1;//第二组最高水位时间
    @BindView(R.id.tv_station_high_time1)
    TextView tvStationHighTime1;
    @BindView(R.id.v_station_high_time1)
    View vStationHighTime1;
    @BindView(R.id.ll_station_low_level1)
    LinearLayout llStationLowLevel1;//第二组最低水位
    @BindView(R.id.tv_station_low_level1)
    TextView tvStationLowLevel1;
    @BindView(R.id.v_station_low_level1)
    View vStationLowLevel1;
    @BindView(R.id.ll_station_low_time1)
    LinearLayout llStationLowTime1;//第二组最低水位时间
    @BindView(R.id.tv_station_low_time1)
    TextView tvStationLowTime1;
    @BindView(R.id.ll_station)
    LinearLayout llStation;
    @BindView(R.id.mv_map)
    MapView mvMap;
    @BindView(R.id.ll_station_list)
    LinearLayout llStationList;
    @BindView(R.id.ll_water_history)
    LinearLayout llWaterHistory;
    @BindView(R.id.tv_station_history)
    TextView tvStationHistory;
    @BindView(R.id.ll_map)
    LinearLayout llMap;
    @BindView(R.id.ll_curve_holder)
    LinearLayout llCurveHolder;

    private AMap aMap;
    /**
     * Kept in step with markerStations: this direction lets showStationDetail find the marker to
     * highlight for a station, while markerStations lets onMarkerClick find the station for a
     * tapped marker.
     */
    private Map<RiverWaterStation, Marker> stationMarkers = new HashMap<>();// 水位站与地图标记的对应关系
    /**
     * The marker showing the selected icon; showStationDetail switches it back to the normal icon
     * before choosing the next one, so only one marker is highlighted at a time.
     */
    private Marker selectedMarker;// 当前站点的地图对象
    /**
     * While true, picking a station from the list also reloads its history, so the curve follows
     * the selection.
     */
    private boolean showingHistory = false;// 展示水位历史
    /**
     * Set only by showStationDetail and read by the history button; it stays null until a station
     * has been shown.
     */
    private String selectedStationName;// 选中的站点名称
    private Map<Marker, RiverWaterStation> markerStations = new HashMap<>();// 地图标记与水位站的对应关系
    /**
     * Null until the first successful station load, so the station-title click handler checks it
     * before opening the list.
     */
    private List<Marker> markers;// 所有的站点

    @Override
    protected String getPageKey() {
        return "yangtz";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_port_level;
    }

    @Override
    protected void initViews() {
        // Injects this activity's dependencies; initData calls presenter, so this injection must
        // already have run.
        PortLevelActivityComponent.builder()
                .messageServiceModule(new MessageServiceModule())
                .build()
                .inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The result arrives through the view callback onRiverWaterStationsLoaded, which needs
        // aMap, so map setup below must be done before that callback runs.
        presenter.loadWaterStation();
        // Blanks every detail text field so the panel stays empty until a station is shown.
        setupFullScreen();

        // 隐藏站点列表
        llStationList.setVisibility(View.GONE);

        // 显示地图
        mvMap.onCreate(savedInstanceState);
        // Guards the one-time map setup so the listener and UI settings are applied once.
        if (aMap == null) {
            aMap = mvMap.getMap();
            // 禁用旋转手势
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            // 设置点击地图marker事件的监听器
            aMap.setOnMarkerClickListener(this);
        }

        // Both the title and each list entry are the station name plus the same suffix, so
        // comparing full texts finds the current station: for a station named X, the title and its
        // entry read identically and that entry gets the highlight colour.
        llStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 展示所有站点列表
                if (null == markers || markers.isEmpty()) {
                    return;
                }
                llStationList.setVisibility(View.VISIBLE);
                String currPort = tvStationName.getText().toString();
                int currCount = llStationList.getChildCount();
                for (int i = 0; i < currCount; i++) {
                    TextView textView = (TextView) llStationList.getChildAt(i);
                    if (currPort.equals(textView.getText().toString())) {
                        textView.setTextColor(0xff2aa8ff);
                    } else {
                        textView.setTextColor(0xff7b7b7b);
                    }
                }
            }
        });
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PortLevelActivity.this.finish();
            }
        });

        // 设置和获取水位历史
        llWaterHistory.setVisibility(View.GONE);
        // Opens the history panel and requests data for the currently selected station.
        tvStationHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showingHistory = true;
                if (llWaterHistory.getVisibility() == View.GONE) {
                    llWaterHistory.setVisibility(View.VISIBLE);
                    // The title bar turns opaque white while history covers the map; returning to
                    // the map restores 0x66ffffff, whose 0x66 alpha lets the map show through.
                    rlStationTitle.setBackgroundColor(0xffffffff);
                }
                // 获取当前选中站点的历史水位
                presenter.loadWaterStation7Day(selectedStationName);
            }
        });

        // 回到地图
        llMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showingHistory = false;
                if (llWaterHistory.getVisibility() == View.VISIBLE) {
                    llWaterHistory.setVisibility(View.GONE);
                    rlStationTitle.setBackgroundColor(0x66ffffff);
                }
            }
        });
    }

    /**
     * Clears the text fields only; row visibility is left as it was, and showStationDetail reuses
     * this when given a null station.
     */
    private void setupFullScreen() {
        tvStationName.setText("");
        tvStationTime.setText("");
        tvStationLevel.setText("");
        tvStationHighLevel.setText("");
        tvStationHighTime.setText("");
        tvStationLowLevel.setText("");
        tvStationLowTime.setText("");
        tvStationHighLevel1.setText("");
        tvStationHighTime1.setText("");
        tvStationLowLevel1.setText("");
        tvStationLowTime1.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView holds native map resources and must be told when the activity is destroyed.
        mvMap.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvMap.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mvMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map store its state in the bundle that mvMap.onCreate receives on recreation.
        mvMap.onSaveInstanceState(outState);
    }

    @Override
    public void onRiverWaterStationsLoaded(List<RiverWaterStation> waterStations) {
        // On a null or empty result only a toast is shown; existing markers and the panel are left
        // as they are.
        if (null == waterStations || waterStations.isEmpty()) {
            ToastUtil.showShortToast(PortLevelActivity.this, "\u65e0\u6c34\u4f4d\u7ad9\u4fe1\u606f");
            return;
        }
        // 排除空数据
        for (int i = waterStations.size() - 1; i >= 0; i--) {
            if (null == waterStations.get(i)) {
                waterStations.remove(i);
            }
        }
        if (waterStations.isEmpty()) {
            ToastUtil.showShortToast(PortLevelActivity.this, "\u65e0\u6c34\u4f4d\u7ad9\u4fe1\u606f");
            return;
        }

        // The first remaining station is the default selection and camera target.
        final RiverWaterStation animationStation = waterStations.get(0);
        final RiverWaterStation station = animationStation;
        // Runs before any marker for this load exists, so on the first load stationMarkers has no
        // entry yet and no icon is highlighted here; the loop below applies the highlight instead.
        showStationDetail(station);
        // moveCamera jumps without animation for the initial view; later selections use
        // animateCamera.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(LatLngUtils.toLatLng(station.getJdwz84wd(), station.getJdwz84jd())));
        markers = new ArrayList<>();
        // 清空站点列表
        llStationList.removeAllViews();
        String currentStationName = station.getSwzmc();
        // 加载所有水位站
        for (RiverWaterStation riverWaterStation : waterStations) {
            if (null == riverWaterStation) {
                continue;
            }
            // 地图上显示水位站
            Marker marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.water_station))
                    .anchor(0.5F, 0.5F)
                    .position(LatLngUtils.toLatLng(riverWaterStation.getJdwz84wd(), riverWaterStation.getJdwz84jd())));
            markers.add(marker);
            // 保存地图标记与水位站的对应关系
            markerStations.put(marker, riverWaterStation);
            stationMarkers.put(riverWaterStation, marker);
            // Compared by reference, so only the exact first-list object gets the selected icon
            // even if another station has equal data.
            if (riverWaterStation == animationStation) {
                // 当前点默认选中
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.water_station_selected));
                // Recording it here lets the next showStationDetail call reset this icon to
                // normal.
                selectedMarker = marker;
            }

            // 站点列表中显示站点名称
            TextView textView = new TextView(PortLevelActivity.this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // setPadding takes pixels, so the spacing varies with screen density.
            textView.setPadding(10, 10, 10, 10);
            if (currentStationName.equals(riverWaterStation.getSwzmc())) {
                textView.setTextColor(0xff2aa8ff);
            } else {
                textView.setTextColor(0xff7b7b7b);
            }
            textView.setText(riverWaterStation.getSwzmc() + "\u6c34\u4f4d\u7ad9");
            llStationList.addView(textView);
            // A list pick recentres the map, updates the panel and closes the list; if history is
            // showing, it also reloads the curve for that station.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 定位到当前站点
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(LatLngUtils.toLatLng(riverWaterStation.getJdwz84wd(), riverWaterStation.getJdwz84jd())));
                    // 更新站点信息
                    showStationDetail(riverWaterStation);
                    // 隐藏站点列表
                    llStationList.setVisibility(View.GONE);

                    // 设置和获取水位历史
                    if (showingHistory) {
                        // Removes the previous station's curve at once so it is not shown while
                        // the new history is loading.
                        llCurveHolder.removeAllViews();
                        presenter.loadWaterStation7Day(riverWaterStation.getSwzmc());
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick2(String positionString) {
        // Only echoes the given string as a short toast.
        ToastUtil.showShortToast(PortLevelActivity.this, positionString);
    }

    private void showStationDetail(RiverWaterStation station) {
        if (null == station) {
            setupFullScreen();
            return;
        }
        String currentStationName = station.getSwzmc();
        // A null name leaves the title blank and sets selectedStationName to null, which the
        // history request then receives.
        tvStationName.setText(null == currentStationName ? "" : (currentStationName + "\u6c34\u4f4d\u7ad9"));// 名称
        selectedStationName = currentStationName;
        // The value is used as epoch milliseconds for Date.
        long dataTime = station.getSj();
        // A time of zero or less is treated as missing, and the field is cleared. The same rule
        // applies to the live level below.
        if (dataTime > 0) {
            // 'a' is the AM/PM marker and 'hh' a 12-hour hour, so a 14:05 reading shows as PM02:05
            // in an English locale; the marker's text follows the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd ahh:mm");
            tvStationTime.setText(format.format(new Date(dataTime)));// 时间
        } else {
            tvStationTime.setText("");
        }
        double realLevel = station.getSw();
        if (realLevel > 0) {
            tvStationLevel.setText(realLevel + "\u7c73");// 实时水位
        } else {
            tvStationLevel.setText("");
        }
        // 最高水位
        if (station.getZrgc() > 0) {
            tvStationHighLevel.setText(station.getZrgc() + "\u7c73");
            llStationHighLevel.setVisibility(View.VISIBLE);
            vStationHighLevel.setVisibility(View.VISIBLE);
        } else {
            llStationHighLevel.setVisibility(View.GONE);
            vStationHighLevel.setVisibility(View.GONE);
        }
        long highTime = station.getZrgcsj();
        if (highTime > 0) {// 最高水位时间
            // Only the time of day is shown for the high and low times.
            SimpleDateFormat format = new SimpleDateFormat("ahh:mm");
            tvStationHighTime.setText(format.format(new Date(highTime)));
            llStationHighTime.setVisibility(View.VISIBLE);
            vStationHighTime.setVisibility(View.VISIBLE);
        } else {
            llStationHighTime.setVisibility(View.GONE);
            vStationHighTime.setVisibility(View.GONE);
        }
        // 最低水位
        if (station.getZrdc() > 0) {
            tvStationLowLevel.setText(station.getZrdc() + "\u7c73");
            llStationLowLevel.setVisibility(View.VISIBLE);
            vStationLowLevel.setVisibility(View.VISIBLE);
        } else {
            llStationLowLevel.setVisibility(View.GONE);
            vStationLowLevel.setVisibility(View.GONE);
        }
        long lowTime = station.getZrdcsj();
        if (lowTime > 0) {
            SimpleDateFormat format = new SimpleDateFormat("ahh:mm");
            tvStationLowTime.setText(format.format(new Date(lowTime)));// 最低水位时间
            llStationLowTime.setVisibility(View.VISIBLE);
            vStationLowTime.setVisibility(View.VISIBLE);
        } else {
            llStationLowTime.setVisibility(View.GONE);
            vStationLowTime.setVisibility(View.GONE);
        }

        // 第二组最高水位
        if (station.getZrgc1() > 0) {
            tvStationHighLevel1.setText(station.getZrgc1() + "\u7c73");
            llStationHighLevel1.setVisibility(View.VISIBLE);
            vStationHighLevel1.setVisibility(View.VISIBLE);
        } else {
            llStationHighLevel1.setVisibility(View.GONE);
            vStationHighLevel1.setVisibility(View.GONE);
        }
        long highTime1 = station.getZrgcsj1();
        if (highTime1 > 0) {// 第二组最高水位时间
            SimpleDateFormat format = new SimpleDateFormat("ahh:mm");
            tvStationHighTime1.setText(format.format(new Date(highTime1)));
            llStationHighTime1.setVisibility(View.VISIBLE);
            vStationHighTime1.setVisibility(View.VISIBLE);
        } else {
            llStationHighTime1.setVisibility(View.GONE);
            vStationHighTime1.setVisibility(View.GONE);
        }
        // 第二组最低水位
        if (station.getZrdc1() > 0) {
            tvStationLowLevel1.setText(station.getZrdc1() + "\u7c73");
            llStationLowLevel1.setVisibility(View.VISIBLE);
            vStationLowLevel1.setVisibility(View.VISIBLE);
        } else {
            llStationLowLevel1.setVisibility(View.GONE);
            vStationLowLevel1.setVisibility(View.GONE);
        }
        long lowTime1 = station.getZrdcsj1();
        if (lowTime1 > 0) {
            SimpleDateFormat format = new SimpleDateFormat("ahh:mm");
            tvStationLowTime1.setText(format.format(new Date(lowTime1)));// 第二组最低水位时间
            llStationLowTime1.setVisibility(View.VISIBLE);
        } else {
            llStationLowTime1.setVisibility(View.GONE);
        }

        // 更新marker样式
        if (null != selectedMarker) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.water_station));
        }
        selectedMarker = stationMarkers.get(station);
        if (null != selectedMarker) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.water_station_selected));
        }
    }

    @Override
    public void onWaterStationsLoaded(List<WaterStation> waterStations) {
        // A null or empty history leaves any curve already shown in place.
        if (null == waterStations || waterStations.isEmpty()) {
            return;
        }
        llCurveHolder.removeAllViews();
        // Width is the screen width less 20dp, height is half of screen height less 155dp and the
        // status bar: at 1080x1920 pixels, density 3 and a 72px status bar, that is 1080-60=1020
        // wide and (1920-465-72)/2, about 691, high.
        CurveWaterHistoryLevelView curveWaterHistoryLevelView = new CurveWaterHistoryLevelView(PortLevelActivity.this, waterStations,
                DensityUtil.getScreenWidth(AppContext.getContext()) - DensityUtil.dip2px(20.0, AppContext.getContext()),
                (DensityUtil.getScreenHeight(AppContext.getContext()) - DensityUtil.dip2px(155.0, AppContext.getContext()) - DensityUtil.getStatusBarHeight()) / 2);
        llCurveHolder.addView(curveWaterHistoryLevelView);
    }

    @Override
    public void onWaterStationFailure(String message) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markers.contains(marker)) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
            RiverWaterStation riverWaterStation = markerStations.get(marker);
            // Unlike a list pick, a marker click updates the panel but does not reload the history
            // curve.
            showStationDetail(riverWaterStation);
        }
        return true;
    }
}
