/*
 * Shows river channel sections as outlined rectangles on an AMap map and fills a panel with the
 * selected channel's water depth figures. initData requests the channel list from the presenter
 * and sets up the map, its tap listeners and the list toggle. onRiverSdInfosLoaded draws one
 * rectangle per channel, indexes the rectangles by line name and by bounds, and builds the
 * floating list. A channel can be picked from that list, by a map tap inside its rectangle, or by
 * default as the first entry; every pick goes through showChannel, which clears the panel,
 * requests depth data, moves the camera and moves the orange highlight. onRiverSdLevelLoaded then
 * fills the seven-day and monthly fields when the presenter's result arrives.
 */
package com.android.jietian.seaeasily.ui.activity.riverChannel;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.android.jietian.seaeasily.bean.RiverSdInfo;
import com.android.jietian.seaeasily.bean.RiverSdLevelDay;
import com.android.jietian.seaeasily.bean.RiverSdLevelResult;
import com.android.jietian.seaeasily.bean.RiverSdLevelYear;
import com.android.jietian.seaeasily.di.component.DaggerChannelDimensionComponent;
import com.android.jietian.seaeasily.di.network.ApiModuleC;
import com.android.jietian.seaeasily.presenter.contract.RiverSdContract;
import com.android.jietian.seaeasily.presenter.RiverSdPresenter;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.LatLngUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 长江航道图： 长江航道水深地图
 */
public class ChannelDimensionActivity extends BaseActivity<RiverSdPresenter> implements AMap.OnMapClickListener, AMap.OnMarkerClickListener, RiverSdContract.View2 {

    //主容器
    @BindView(R.id.mv_map)
    MapView mvMap;
    //高德引擎核心
    private AMap map;

    //左上角辅助按钮模块
    //1.返回按钮
    @BindView(R.id.back_ll)
    LinearLayout backLl;
    //2.航道名称模块
    @BindView(R.id.ll_water_level_name)
    LinearLayout llWaterLevelName;
    //航道标题
    @BindView(R.id.tv_water_level_name)
    TextView tvWaterLevelName;
    //航道列表浮层
    @BindView(R.id.sv_area_list)
    ScrollView svAreaList;
    //航道列表父容器
    @BindView(R.id.ll_area_list)
    LinearLayout llAreaList;
    //周期
    @BindView(R.id.tv_water_level_cycle)
    TextView tvWaterLevelCycle;
    //水深
    @BindView(R.id.tv_water_level)
    TextView tvWaterLevel;
    //单位
    @BindView(R.id.tv_water_type)
    TextView tvWaterType;
    //1月份
    @BindView(R.id.tv_water_level1)
    TextView tvWaterLevel1;
    //2月份
    @BindView(R.id.tv_water_level2)
    TextView tvWaterLevel2;
    //3月份
    @BindView(R.id.tv_water_level3)
    TextView tvWaterLevel3;
    //4月份
    @BindView(R.id.tv_water_level4)
    TextView tvWaterLevel4;
    //5月份
    @BindView(R.id.tv_water_level5)
    TextView tvWaterLevel5;
    //6月份
    @BindView(R.id.tv_water_level6)
    TextView tvWaterLevel6;
    //7月份
    @BindView(R.id.tv_water_level7)
    TextView tvWaterLevel7;
    //8月份
    @BindView(R.id.tv_water_level8)
    TextView tvWaterLevel8;
    //9月份
    @BindView(R.id.tv_water_level9)
    TextView tvWaterLevel9;
    //10月份
    @BindView(R.id.tv_water_level10)
    TextView tvWaterLevel10;
    //11月份
    @BindView(R.id.tv_water_level11)
    TextView tvWaterLevel11;
    //12月份
    @BindView(R.id.tv_water_level12)
    TextView tvWaterLevel12;

    //航道区域
    private List<Polygon> polygons = new ArrayList<>();
    /**
     * Line name to drawn rectangle, read by showChannel to recolour the old and new selection; a
     * later channel with the same name replaces the earlier entry.
     */
    private Map<String, Polygon> polygonsByName = new HashMap<>();
    /**
     * GeoBounds does not override equals or hashCode, so each key is distinct by identity and
     * lookups happen only by iterating in onMapClick; HashMap iteration order is unspecified, so
     * when rectangles overlap, which channel a tap picks is not fixed by list order.
     */
    private Map<GeoBounds, RiverSdInfo> infoByBounds = new HashMap<>();

    /**
     * Name of the channel whose rectangle is orange; null until showChannel first runs with a
     * non-null info, and compared there to skip recolouring when the same channel is picked again.
     */
    private String selectedLineName;


    @Override
    protected String getPageKey() {
        return "yangtz";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_dimension;
    }

    //依赖注入
    @Override
    protected void initViews() {
        // Injects this activity's dependencies through the generated Dagger component, with a new
        // ApiModuleC passed to its builder.
        DaggerChannelDimensionComponent
                .builder()
                .apiModuleC(new ApiModuleC())
                .build().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //请求航道列表
        presenter.loadSdInfo();

        // Blanks every text field and hides the unit label until the first depth result arrives.
        setupFullScreen();

        //隐藏航道列表浮层
        svAreaList.setVisibility(View.GONE);

        // The MapView must receive onCreate with the saved state before getMap is used; the
        // lifecycle overrides below forward the remaining callbacks.
        mvMap.onCreate(savedInstanceState);

        //地图初始化
        if (map == null) {
            // Only rotation gestures are turned off; taps on the map go to onMapClick and taps on
            // markers to onMarkerClick.
            map = mvMap.getMap();
            //地图配置
            UiSettings mapSettings = map.getUiSettings();
            //旋转禁止
            mapSettings.setRotateGesturesEnabled(false);
            //地图覆盖物点击监听
            map.setOnMarkerClickListener(this);
            //地图点击监听
            map.setOnMapClickListener(this);
        }

        //返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Recolours the list on every open because map taps can change the selected channel
        // without touching the list; the list opens only once rectangles exist, and the cast holds
        // because onRiverSdInfosLoaded adds only TextViews to llAreaList.
        llWaterLevelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果航道覆盖物未加载 不显示浮层
                if (polygonsByName != null && !polygonsByName.isEmpty()) {
                    String waterLevelNameString = tvWaterLevelName.getText().toString();
                    int count = llAreaList.getChildCount();
                    for (int i = 0; i < count; i++) {
                        TextView tv = (TextView) llAreaList.getChildAt(i);
                        if (waterLevelNameString.equals(tv.getText().toString())) {
                            // Full-alpha ARGB values: the blue marks the entry whose text equals
                            // the title, the grey marks all others.
                            tv.setTextColor(0xff2aa8ff);
                        } else {
                            tv.setTextColor(0xff7b7b7b);
                        }
                    }
                    svAreaList.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    //重置
    private void setupFullScreen() {
        //航道名称
        tvWaterLevelName.setText("");
        //周期
        tvWaterLevelCycle.setText("");
        //水深
        tvWaterLevel.setText("");
        //单位
        tvWaterType.setVisibility(View.GONE);

        //恢复每月数值
        tvWaterLevel1.setText("");
        tvWaterLevel2.setText("");
        tvWaterLevel3.setText("");
        tvWaterLevel4.setText("");
        tvWaterLevel5.setText("");
        tvWaterLevel6.setText("");
        tvWaterLevel7.setText("");
        tvWaterLevel8.setText("");
        tvWaterLevel9.setText("");
        tvWaterLevel10.setText("");
        tvWaterLevel11.setText("");
        tvWaterLevel12.setText("");
    }

    /**
     * Each of these lifecycle callbacks passes the matching event on to the MapView after the
     * superclass handles it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        mvMap.onSaveInstanceState(outState);
    }


    /**
     * 航道列表请求返回后在地图上绘制航道区域
     */
    @Override
    public void onRiverSdInfosLoaded(List<RiverSdInfo> data) {
        // Walks backward so that removing an entry never shifts entries still to be checked;
        // entries that are null or have an empty line name are removed from the caller's list
        // itself.
        if (data != null && !data.isEmpty()) {
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i) == null || StringUtils.isEmpty(data.get(i).getLineName())) {
                    //空数据丢弃
                    data.remove(i);
                }
            }

            // If every entry was dropped, the same toast is shown as for a null or empty list.
            if (data.isEmpty()) {
                ToastUtil.showShortToast(this, "无相关数据");
            } else {
                //根据航道名称填充页面
                showChannel(data.get(0));
                //正在显示的航道名称
                final String lineName = data.get(0).getLineName();

                //先加载地图覆盖物
                polygons.clear();
                polygonsByName.clear();
                for (int i = 0; i < data.size(); ++i) {
                    // Only the first and last points form the rectangle, sorted so south is at
                    // most north and west is at most east; for example firstLat 30.5 and lastLat
                    // 30.2 give south 30.2 and north 30.5.
                    final RiverSdInfo info = data.get(i);

                    //水深图
                    double southLatitude = info.getFirstLat() > info.getLastLat() ? info.getLastLat() : info.getFirstLat();
                    double northLatitude = info.getFirstLat() > info.getLastLat() ? info.getFirstLat() : info.getLastLat();
                    double westLongitude = info.getFirstLon() > info.getLastLon() ? info.getLastLon() : info.getFirstLon();
                    double eastLongitude = info.getFirstLon() > info.getLastLon() ? info.getFirstLon() : info.getLastLon();
                    // The ring repeats its first corner to close it; the fill is fully
                    // transparent, so only the 4-pixel blue outline shows.
                    Polygon polygon = map.addPolygon(new PolygonOptions().
                            add(LatLngUtils.toLatLng(southLatitude, westLongitude))
                            .add(LatLngUtils.toLatLng(northLatitude, westLongitude))
                            .add(LatLngUtils.toLatLng(northLatitude, eastLongitude))
                            .add(LatLngUtils.toLatLng(southLatitude, eastLongitude))
                            .add(LatLngUtils.toLatLng(southLatitude, westLongitude))
                            .strokeColor(Color.parseColor("#2AA8FF"))
                            .fillColor(0x00000000)
                            .strokeWidth(4));
                    // showChannel already ran for the first entry, but polygonsByName was still
                    // empty then, so its highlight is applied here instead.
                    if (i == 0) {
                        // 第一条数据默认橙色边框
                        polygon.setStrokeColor(Color.parseColor("#FF8F24"));
                    }
                    polygons.add(polygon);
                    polygonsByName.put(info.getLineName(), polygon);

                    // The bounds use the converted LatLng values, the same ones used for the drawn
                    // corners, so a tap is tested against the rectangle as drawn.
                    LatLng southLatLng = LatLngUtils.toLatLng(southLatitude, westLongitude);
                    LatLng northLatLng = LatLngUtils.toLatLng(northLatitude, eastLongitude);
                    infoByBounds.put(new GeoBounds(southLatLng.latitude, northLatLng.latitude,
                            southLatLng.longitude, northLatLng.longitude), info);

                    // 航道浮层内填充航道的list
                    TextView tv = new TextView(this);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tv.setPadding(10, 10, 10, 10);
                    // Only the entry matching the default channel starts blue, the same rule the
                    // title click handler applies later.
                    if (lineName.equals(info.getLineName())) {
                        tv.setTextColor(0xff2aa8ff);
                    } else {
                        tv.setTextColor(0xff7b7b7b);
                    }
                    tv.setText(info.getLineName());
                    llAreaList.addView(tv);
                    // Picking an entry selects that channel and closes the list.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showChannel(info);
                            svAreaList.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else {
            ToastUtil.showShortToast(this, "无相关数据");
        }
    }

    /**
     * 航道list 请求失败返回
     */
    @Override
    public void onItemClick2(String errorMsg) {
        // Falls back to a fixed message when the presenter gives no error text.
        ToastUtil.showShortToast(this, StringUtils.isEmpty(errorMsg) ? "获取航道列表失败" : errorMsg);
    }

    /**
     * riversd 请求返回后刷新页面上的水深数据
     */
    @Override
    public void onRiverSdLevelLoaded(RiverSdLevelResult riverSdLevelResult) {
        // On a null result the fields stay as showChannel blanked them.
        if (riverSdLevelResult == null) {
            ToastUtil.showShortToast(this, "无水深数据");
        } else {
            //周期数据
            final RiverSdLevelDay sd7day = riverSdLevelResult.getSd7day();
            if (sd7day != null) {
                // Timestamps are read as epoch milliseconds and formatted in the device's default
                // zone; a zero or negative value prints "/", so a missing start gives
                // "/-2020.05.01" style text.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
                String dateStartString = sd7day.getDateStart() > 0 ? dateFormat.format(new Date(sd7day.getDateStart())) : "/";
                String dateEndString = sd7day.getDateEnd() > 0 ? dateFormat.format(new Date(sd7day.getDateEnd())) : "/";
                tvWaterLevelCycle.setText(dateStartString + "-" + dateEndString);

                double ybss = sd7day.getYbss();
                // A positive depth such as 3.5 shows as "3.5米"; zero or less leaves the text
                // blank, while the unit label is still shown.
                String ybsString = ybss > 0 ? ybss + "米" : "";
                tvWaterLevel.setText(ybsString);
                tvWaterType.setVisibility(View.VISIBLE);
            }

            //年度每月数据
            final RiverSdLevelYear sdYear = riverSdLevelResult.getSdYear();
            // Each month shows its value only when positive; zero or less is treated as missing
            // and blanked, so stale values from a previous result never remain.
            if (sdYear != null) {
                //1月份
                if (sdYear.getWhss01() > 0) {
                    tvWaterLevel1.setText(sdYear.getWhss01() + "");
                } else {
                    tvWaterLevel1.setText("");
                }

                //2月份
                if (sdYear.getWhss02() > 0) {
                    tvWaterLevel2.setText(sdYear.getWhss02() + "");
                } else {
                    tvWaterLevel2.setText("");
                }

                //3月份
                if (sdYear.getWhss03() > 0) {
                    tvWaterLevel3.setText(sdYear.getWhss03() + "");
                } else {
                    tvWaterLevel3.setText("");
                }

                //4月份
                if (sdYear.getWhss04() > 0) {
                    tvWaterLevel4.setText(sdYear.getWhss04() + "");
                } else {
                    tvWaterLevel4.setText("");
                }

                //5月份
                if (sdYear.getWhss05() > 0) {
                    tvWaterLevel5.setText(sdYear.getWhss05() + "");
                } else {
                    tvWaterLevel5.setText("");
                }

                //6月份
                if (sdYear.getWhss06() > 0) {
                    tvWaterLevel6.setText(sdYear.getWhss06() + "");
                } else {
                    tvWaterLevel6.setText("");
                }

                //7月份
                if (sdYear.getWhss07() > 0) {
                    tvWaterLevel7.setText(sdYear.getWhss07() + "");
                } else {
                    tvWaterLevel7.setText("");
                }

                //8月份
                if (sdYear.getWhss08() > 0) {
                    tvWaterLevel8.setText(sdYear.getWhss08() + "");
                } else {
                    tvWaterLevel8.setText("");
                }

                //9月份
                if (sdYear.getWhss09() > 0) {
                    tvWaterLevel9.setText(sdYear.getWhss09() + "");
                } else {
                    tvWaterLevel9.setText("");
                }

                //10月份
                if (sdYear.getWhss10() > 0) {
                    tvWaterLevel10.setText(sdYear.getWhss10() + "");
                } else {
                    tvWaterLevel10.setText("");
                }

                //11月份
                if (sdYear.getWhss11() > 0) {
                    tvWaterLevel11.setText(sdYear.getWhss11() + "");
                } else {
                    tvWaterLevel11.setText("");
                }

                //12月份
                if (sdYear.getWhss12() > 0) {
                    tvWaterLevel12.setText(sdYear.getWhss12() + "");
                } else {
                    tvWaterLevel12.setText("");
                }
            }
        }
    }

    /**
     * riversd 请求失败返回
     */
    @Override
    public void onRiverSdFailure(String errorMsg) {
        // Falls back to a fixed message when the presenter gives no error text.
        ToastUtil.showShortToast(this, StringUtils.isEmpty(errorMsg) ? "获取水深失败" : errorMsg);
    }

    /**
     * The single path for selecting a channel; it blanks the panel before requesting new depth
     * data so values from the previous channel never show while the request is pending.
     */
    private void showChannel(RiverSdInfo info) {
        if (info == null) {
            setupFullScreen();
        } else {
            //清空上一航道的数据
            setupFullScreen();
            //请求该航道的水深数据
            presenter.loadSdLevel(info.getLineName());
            String lineNameString = info.getLineName();
            tvWaterLevelName.setText(lineNameString == null ? "" : lineNameString);

            // The camera bounds also include the start and end points, so the view can reach
            // beyond the drawn rectangle; padding is one fifth of the screen width, for example
            // 216 px on a 1080 px screen.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(LatLngUtils.toLatLng(info.getFirstLat(), info.getFirstLon()));
            builder.include(LatLngUtils.toLatLng(info.getLastLat(), info.getLastLon()));
            builder.include(LatLngUtils.toLatLng(info.getStartLat(), info.getStartLon()));
            builder.include(LatLngUtils.toLatLng(info.getEndLat(), info.getEndLon()));
            //整个区块设为可见地图区域
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DensityUtil.getScreenWidth(AppContext.getContext()) / 5));

            //切换选中航道的边框颜色
            if (StringUtils.isEmpty(selectedLineName) || !selectedLineName.equals(info.getLineName())) {
                //如果当前航道不为空 重置为浅蓝色
                if (!StringUtils.isEmpty(selectedLineName)) {
                    // Restores the previously selected rectangle to the default blue; if that name
                    // has no rectangle, nothing is recoloured.
                    Polygon old = polygonsByName.get(selectedLineName);
                    if (old != null) {
                        old.setStrokeColor(Color.parseColor("#2AA8FF"));
                    }
                }

                //被点击或者默认航道设为橙色
                selectedLineName = info.getLineName();
                // Lookup is by line name, so before the rectangles are drawn it finds nothing and
                // only the name is recorded.
                Polygon selected = polygonsByName.get(selectedLineName);

                if (selected != null) {
                    selected.setStrokeColor(Color.parseColor("#FF8F24"));
                }
            }
        }
    }

    /**
     * 地图覆盖物点击监听
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the SDK's default marker handling in place; this class adds
        // polygons, not markers.
        return false;
    }


    /**
     * 点击地图某个坐标点
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Taps are ignored until the channel list has loaded; the first containing rectangle found
        // wins, and an open list is closed before the selection changes.
        if (infoByBounds == null || infoByBounds.isEmpty()) {
            return;
        }

        RiverSdInfo info = null;
        for (GeoBounds bounds : infoByBounds.keySet()) {
            if (bounds.contains(latLng)) {
                info = infoByBounds.get(bounds);
                break;
            }
        }

        if (info != null) {
            if (svAreaList.getVisibility() == View.VISIBLE) {
                svAreaList.setVisibility(View.GONE);
            }
            showChannel(info);
        }
    }

    /**
     * Inclusive latitude and longitude rectangle used as a hit-test key in infoByBounds; it
     * assumes the minimum values do not exceed the maxima, which the sorting in
     * onRiverSdInfosLoaded ensures.
     */
    private class GeoBounds {
        double minLat;
        double maxLat;
        double minLon;
        double maxLon;

        GeoBounds(double minLat, double maxLat, double minLon, double maxLon) {
            this.minLat = minLat;
            this.maxLat = maxLat;
            this.minLon = minLon;
            this.maxLon = maxLon;
        }


        boolean contains(double lat, double lon) {
            // Edges count as inside: with latitudes 30.2 to 30.5 and longitudes 114.0 to 114.3, a
            // tap at 30.5, 114.1 matches.
            return lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon;
        }

        boolean contains(LatLng latLng) {
            return contains(latLng.latitude, latLng.longitude);
        }
    }
}
