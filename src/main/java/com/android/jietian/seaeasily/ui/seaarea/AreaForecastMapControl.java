/*
 * Draws forecast data for sea areas on an AMap map and responds to taps on those areas. The
 * constructor frames the camera and, for each area read from seaareas.json, builds a transparent
 * hit polygon, a white outline and a name entry. The init methods then fetch area forecasts from
 * the API or load bundled sample JSON, and turn them into a time axis and a per-area, per-date
 * table. They pick a forecast time and draw one marker per area with a wind icon, wind level and
 * warning badge. Marker and area taps highlight the area outline and pass its forecast to the
 * OnMapSingleClick listener, while TimeaxisListener receives the time list, the selected index and
 * the publish time.
 */
package com.android.jietian.seaeasily.ui.seaarea;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;
import com.android.jietian.seaeasily.ui.seaarea.bean.AreaData;
import com.android.jietian.seaeasily.ui.seaarea.bean.AreaForcastText;
import com.android.jietian.seaeasily.ui.seaarea.bean.BaseData;
import com.android.jietian.seaeasily.ui.seaarea.bean.PlotDataLocation;
import com.android.jietian.seaeasily.ui.seaarea.bean.SeaAreaData;
import com.android.jietian.seaeasily.ui.seaarea.bean.SeaAreas;
import com.android.jietian.seaeasily.ui.seaarea.bean.TimeBean;
import com.android.jietian.seaeasily.ui.seaarea.listener.OnMapSingleClick;
import com.android.jietian.seaeasily.ui.seaarea.listener.TimeaxisListener;
import com.android.jietian.seaeasily.ui.seaarea.request.ApiFactory;
import com.android.jietian.seaeasily.ui.seaarea.request.AreaForecastApi;
import com.android.jietian.seaeasily.ui.seaarea.request.AreaForecastApiDynamic;
import com.android.jietian.seaeasily.ui.seaarea.request.OnHandleCallback;
import com.android.jietian.seaeasily.ui.seaarea.util.BitmapUtils;
import com.android.jietian.seaeasily.util.DateTimeUtil;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.FileUtils2;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Callers set the mode and both listeners before calling one of the init methods, because those
 * methods read them while building the axis and handling clicks. mode is compared only against
 * SPECIALTY, so SIMPLE, the int default 0 and any other value all take the text-forecast branches.
 * Once fetched, data stays in seaAreas and areaForcastText. hasLoadMapData turns true after the
 * first warning-marker pass, so later init calls redraw from memory instead of requesting again.
 */
public class AreaForecastMapControl {
    private static final int SIMPLE = 1;
    private static final int SPECIALTY = 2;
    private LinearLayout progressBarLl;
    private TextView dateTimeTv;
    private AlertDialog loadingDialog;
    private SeaAreas seaAreas;
    /**
     * Outline drawn for each area, kept in creation order; that order sets the default z-index (1,
     * 2, 3...) that clearSelect and reDrawAreaLine restore.
     */
    private List<Polyline> mPolylines = new ArrayList<>();
    /**
     * Maps each outline back to its area code so reDrawAreaLine can find the outline of the tapped
     * area.
     */
    private Map<Polyline, String> mSeaPolylines = new HashMap<>();
    /**
     * Transparent polygons with zero stroke width; they draw nothing visible and exist so
     * onMapClick can test which area contains the tapped point.
     */
    private List<Polygon> mSeaAreas = new ArrayList<>();
    private Map<Polygon, String> mSeaAreaCodes = new HashMap<>();
    private AreaForcastText areaForcastText;


    /**
     * Markers currently on the map; each redraw removes and destroys them all before adding new
     * ones, and mWindMarkerCodes links each one to its area code for the click handler.
     */
    private List<Marker> mWindMarkers = new ArrayList<>();
    private Map<Marker, String> mWindMarkerCodes = new HashMap<>();
    /**
     * Area code to its base record, filled only for areas whose seaareas.json entry has a name
     * latitude and longitude; areas missing here get no marker and are ignored by map taps.
     */
    private Map<String,BaseData.BaseDataItem> baseDataItemMap = new HashMap<>();

    private Context context;
    private int mode;
    private OnMapSingleClick mapSingleClick;
    private MapView mapView;
    private TextView weatherSituationTv, copyRightTv;
    private Map<String, Integer> graphicIdMap = new HashMap<>();


    /**
     * Marker records for the selected forecast time, one per area that has data for that time and
     * a name location. Filled by selectForcastTime or by message 1 of myHandler, and read by both
     * draw methods.
     */
    private List<PlotDataLocation> list = new ArrayList<>();
    /**
     * Area code to a table from forecast date string to that date's PlotData. The date strings are
     * the ones the time axis hands back, so selectForcastTime and selectDateTime look data up by
     * exact string match.
     */
    private Map<String, Map<String, AreaData.PlotData>> nameDatePlotDataMap = new HashMap<>();
    /**
     * Every plain axis date in order (headers excluded), read by isAlarmInAllSeaArea to find the
     * current and later dates.
     */
    private List<String> dateList = new ArrayList<>();
    private TimeaxisListener timeaxisListener;
    private List<String> firstListStr = new ArrayList<>();

    private List<String> secondListStr = new ArrayList<>();

    private String forcastTime;
    /**
     * Entries shown on the time axis: for each forecast group, a header entry with showMonth true,
     * then one plain entry per date, all tagged with the group's 1-based index.
     */
    private List<TimeBean> timeBeanLists = new ArrayList<>();
    private boolean isFirst = true;
    private String weatherTxt;
    /**
     * Area code to the plot data of the first candidate date whose wind level passed the warning
     * threshold; drawWarningAndWeather shows a warning row for every area present here.
     */
    private Map<String, PlotDataLocation> warningDateMap = new HashMap();
    /**
     * Area code to the date string of that first warning date, passed to the click listener
     * together with the area's detail.
     */
    private Map<String, String> waringDate = new HashMap<>();
    /**
     * Formats publish times given in milliseconds for the update-time label, as month, day, hour
     * and minute.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * Shared by handleMapData and handleTextData, so the weather-situation dialog opens at most
     * once per control, whichever data arrives first.
     */
    private boolean isShowText = false;
    /**
     * Last forecast time shown in dateTimeTv, restored by the wind-module init methods when they
     * redraw from memory.
     */
    private String curSelectTime;
    /**
     * Set by drawWarningAndWeather; while true, the init methods skip the area-data request.
     */
    private boolean hasLoadMapData = false;
    private String copyRightStr;

    /**
     * The context comes from the map view and is later cast to Activity in goLoginActivity and
     * checked with isFinishing, so the map view is expected to live in an Activity. Area outlines
     * are built here, before any forecast request, so baseDataItemMap is ready when forecast
     * markers are placed.
     */
    public AreaForecastMapControl(MapView mapView, TextView dateTime, LinearLayout progressBarLl, TextView copyRightTv, TextView weatherSituationTv) {
        this.dateTimeTv = dateTime;
        this.mapView = mapView;
        this.context = mapView.getContext();
        this.progressBarLl = progressBarLl;
        this.copyRightTv = copyRightTv;
        this.weatherSituationTv = weatherSituationTv;
        initMap();
        initAreas();
    }

    private void initMap() {
        zoomToNewTyPhoonArea();
    }

    /**
     * Fits the camera to the box spanned by the two corner points, with 10 pixels of padding;
     * moveCamera jumps without animation.
     */
    private void zoomToNewTyPhoonArea() {
        LatLng latLng1 = new LatLng(17.3, 109);
        LatLng latLng2 = new LatLng(41.85, 127.35);
        LatLngBounds.Builder _builder = new LatLngBounds.Builder();
        _builder.include(latLng1);
        _builder.include(latLng2);
        AMap map = mapView.getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(_builder.build(), 10));
    }

    /**
     * Registers the weather-text click and the map's marker and map click listeners; each init
     * method calls it, and setting a View click listener again replaces the old one. Both map
     * paths do the same work. They find the area code of what was hit, highlight its outline with
     * reDrawAreaLine, then hand that area's forecast to mapSingleClick, using seaAreas in
     * SPECIALTY mode and areaForcastText otherwise. While the needed data is still null, a short
     * toast is shown instead.
     */
    private void initListener() {
        if (weatherSituationTv != null) {
            weatherSituationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // weatherTxt is null until handleMapData or handleTextData finds forecast
                    // text, so taps before then do nothing.
                    if (weatherTxt != null) {
                        MobclickAgent.onEvent(context, "WeatherInfo");
                        showCommonDialog("天气形势描述", weatherTxt);
                    }
                }
            });
        }
        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                FileLogger.debug("sMap", "marker点击事件");
                // Only wind markers created by the draw methods are handled; their codes come from
                // mWindMarkerCodes, filled in the same pass.
                if (mWindMarkers != null && mWindMarkers.contains(marker)) {
                    if (mode == SPECIALTY) {
                        String code = mWindMarkerCodes.get(marker);
                        if (seaAreas != null) {
                            reDrawAreaLine(code);
                            SeaAreaData seaAreasBean = seaAreas.getResult().get(code);
                            if (seaAreasBean != null) {

                                    Map<String, String> maps = new HashMap<>();
                                    maps.put("seaType", baseDataItemMap.get(code).getName());
                                    MobclickAgent.onEvent(context, "SeaType", maps);

                                // The warning date comes from waringDate and is null for areas
                                // that had no wind above the threshold.
                                mapSingleClick.onSingleTip(seaAreasBean.getOther(), seaAreasBean.getVisibility(), baseDataItemMap.get(code).getName(), waringDate.get(code));
                                if (timeaxisListener != null) {
                                    // DateFormat.format accepts a Number and treats it as epoch
                                    // milliseconds, so the Long publish time is formatted
                                    // directly.
                                    String date = simpleDateFormat.format(Long.valueOf(seaAreasBean.getPubTime()));
                                    timeaxisListener.onShowUpdateTime(date);
                                }
                            }
                        } else {
                            ToastUtil.showShortToast(context, "数据获取中，请稍后");
                        }
                    } else {
                        String code = mWindMarkerCodes.get(marker);
                        if (areaForcastText != null) {
                            reDrawAreaLine(code);
                            // Text mode finds the area's entry by a linear search over infos,
                            // comparing codes, and stops at the first match.
                            List<AreaForcastText.ResultBean.InfosBean> infos = areaForcastText.getResult().getInfos();
                            if (infos != null && infos.size() > 0) {

                                for (int i = 0; i < infos.size(); i++) {

                                    AreaForcastText.ResultBean.InfosBean bean = infos.get(i);
                                    if (bean.getCode().equals(code)) {

                                        if (mapSingleClick != null) {
                                            Map<String, String> maps = new HashMap<>();
                                            maps.put("seaType", baseDataItemMap.get(code).getName());
                                            MobclickAgent.onEvent(context, "SeaType", maps);
                                            mapSingleClick.onSingleTip(bean, baseDataItemMap.get(code).getName());
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showShortToast(context, "数据获取中，请稍后");
                        }
                    }
                }

                // Returning true tells the map the marker click was handled, so its own marker
                // handling does not run.
                return true;
            }
        });

        mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                // Polygons exist only after initAreas has read seaareas.json; without them a map
                // tap has nothing to hit.
                if (mSeaAreas == null || mSeaAreas.isEmpty()) {
                    return;
                }


                Polygon selectedMarker = null;
                // The first polygon in creation order that contains the point wins, so where areas
                // overlap, the one listed earlier in seaareas.json is chosen.
                for (Polygon marker : mSeaAreas) {
                    if (marker != null && marker.contains(latLng)) {
                        selectedMarker = marker;
                        break;
                    }
                }
                FileLogger.debug("sMap", "----->是否点击海区:" + selectedMarker);
                if (selectedMarker != null) {
                    if (mode == SPECIALTY) {
                        String code = mSeaAreaCodes.get(selectedMarker);
                        if (seaAreas != null) {
                            reDrawAreaLine(code);
                            SeaAreaData seaAreasBean = seaAreas.getResult().get(code);
                            // Unlike the marker path, this path also requires the area's base
                            // record, so areas without a name location are ignored here.
                            if (seaAreasBean != null && baseDataItemMap.get(code) != null) {
                                mapSingleClick.onSingleTip(seaAreasBean.getOther(), seaAreasBean.getVisibility(), baseDataItemMap.get(code).getName(), waringDate.get(code));
                                if (timeaxisListener != null) {
                                    String date = simpleDateFormat.format(Long.valueOf(seaAreasBean.getPubTime()));
                                    timeaxisListener.onShowUpdateTime(date);
                                }
                            }
                        } else {
                            ToastUtil.showShortToast(context, "数据获取中，请稍后");
                        }
                    } else {
                        String code = mSeaAreaCodes.get(selectedMarker);
                        if (areaForcastText != null) {
                            reDrawAreaLine(code);
                            List<AreaForcastText.ResultBean.InfosBean> infos = areaForcastText.getResult().getInfos();
                            if (infos != null && infos.size() > 0) {

                                for (int i = 0; i < infos.size(); i++) {

                                    AreaForcastText.ResultBean.InfosBean bean = infos.get(i);
                                    if (bean.getCode().equals(code)) {

                                        if (mapSingleClick != null && baseDataItemMap.get(code) != null) {
                                            mapSingleClick.onSingleTip(bean, baseDataItemMap.get(code).getName());
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showShortToast(context, "数据获取中，请稍后");
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns every outline to white with its default z-index of 1, 2, 3... in list order, the
     * same result as reDrawAreaLine with a code that matches no outline.
     */
    public void clearSelect() {


        if (mPolylines == null || mPolylines.isEmpty()) {
            return;
        }

        int size = 0;
        for (Polyline linesOption : mPolylines) {
            if (linesOption != null) {
                size++;
                linesOption.setColor(Color.WHITE);
                linesOption.setZIndex(size);
            }
        }
    }

    /**
     * Same steps as the map click handler for an already chosen polygon, except that the outline
     * is highlighted before checking whether data has loaded.
     */
    private void showMarkerDetail(Polygon selectedMarker) {
        if (mode == SPECIALTY) {
            String code = mSeaAreaCodes.get(selectedMarker);
            reDrawAreaLine(code);
            if (seaAreas != null) {
                SeaAreaData seaAreasBean = seaAreas.getResult().get(code);
                if (seaAreasBean != null) {
                    mapSingleClick.onSingleTip(seaAreasBean.getOther(), seaAreasBean.getVisibility(), baseDataItemMap.get(code).getName(), waringDate.get(code));
                    if (timeaxisListener != null) {
                        String date = simpleDateFormat.format(Long.valueOf(seaAreasBean.getPubTime()));
                        timeaxisListener.onShowUpdateTime(date);
                    }
                }
            } else {
                ToastUtil.showShortToast(context, "数据获取中，请稍后");
            }
        } else {
            String code = mSeaAreaCodes.get(selectedMarker);
            reDrawAreaLine(code);
            if (areaForcastText != null) {
                List<AreaForcastText.ResultBean.InfosBean> infos = areaForcastText.getResult().getInfos();
                if (infos != null && infos.size() > 0) {

                    for (int i = 0; i < infos.size(); i++) {

                        AreaForcastText.ResultBean.InfosBean bean = infos.get(i);
                        if (bean.getCode().equals(code)) {

                            if (mapSingleClick != null) {
                                mapSingleClick.onSingleTip(bean, baseDataItemMap.get(code).getName());
                            }
                            return;
                        }
                    }
                }
            } else {
                ToastUtil.showShortToast(context, "数据获取中，请稍后");
            }
        }
    }



    /**
     * Frames a wider box than the one used at start-up, again with 10 pixels of padding.
     */
    public void zoomToTyphoonArea() {
        LatLng latLng1 = new LatLng(51, 107);
        LatLng latLng2 = new LatLng(6, 137);
        LatLngBounds.Builder _builder = new LatLngBounds.Builder();
        _builder.include(latLng1);
        _builder.include(latLng2);
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(_builder.build(), 10));
    }



    /**
     * Network entry point. SPECIALTY mode fetches the area data, or reprocesses it when already
     * drawn. Other modes fetch the area data only once, but also fetch the text forecast whenever
     * it is not yet cached. The loading dialog shown first is closed by the data handlers or by
     * the request failure callbacks.
     */
    public void initCommonData() {
        showLoadingDialog();
        if (mode == SPECIALTY) {
            if (!hasLoadMapData) {
                getAreaData();
            } else {
                // Map data is already drawn (in simple mode), but the time axis only reaches
                // the screen in this mode, so the cached data is handled again.
                handleMapData();
            }
            initListener();
        } else {
            if (!hasLoadMapData) {
                getAreaData();
            }
            getAreaTextData();
            initListener();
        }
    }

    /**
     * Offline counterpart of initCommonData that reads bundled sample JSON from assets; in
     * SPECIALTY mode with markers already drawn there is nothing to load, so the dialog is closed
     * at once.
     */
    public void initUnCommonData() {
        showLoadingDialog();
        if (mode == SPECIALTY) {
            if (!hasLoadMapData) {
                requestMapSampleData();
            } else {
                dismissLoadingDialog();
            }
            initListener();
        } else {
            if (!hasLoadMapData) {
                requestMapSampleData();
            }
            requestTextSampleData();
            initListener();
        }

    }



    public void initCommonDataWindMoudle() {
        showLoadingDialog();
        if (hasLoadMapData) {
            if (copyRightStr != null) {
                copyRightTv.setText(copyRightStr);
            }
            if (curSelectTime != null) {
                dateTimeTv.setText(curSelectTime);
            }
            drawWeatherOnAreas();
            dismissLoadingDialog();
        } else {
            getAreaData();
        }
        initListener();
    }

    /**
     * Offline version of initCommonDataWindMoudle; its first pass reads the sample area JSON
     * instead of calling the API.
     */
    public void initUnCommonDataWindMoudle() {
        showLoadingDialog();
        if (hasLoadMapData) {
            if (copyRightStr != null) {
                copyRightTv.setText(copyRightStr);
            }
            if (curSelectTime != null) {
                dateTimeTv.setText(curSelectTime);
            }
            drawWeatherOnAreas();
            dismissLoadingDialog();
        } else {
            requestMapSampleData();
        }
        initListener();
    }


    /**
     * 运行界面数据请求
     * 获取全部有风海区数据
     */

    private void getAreaData() {

        // A cached response is reused, so the request runs only while seaAreas is null.
        if (seaAreas != null) {
            handleMapData();
        } else {

            long startTime = System.currentTimeMillis();
            // When DebugConfig.enabled is set, the start, success and failure are recorded in
            // TestDataCache under the same startTime so they can be matched.
            if (DebugConfig.enabled) {
                TestDataCache.startRequest("sea_weather", startTime, ApiEndpoints.SEA_AREA_DATA_URL);
            }
            AreaForecastApi api = (AreaForecastApi) ApiFactory.getApi("AreaForecastApi");
            if (api != null) {
                api.getPlotData(mapView.getContext(), null, new OnHandleCallback() {
                    @Override
                    public void onSucceed(Object response) {
                        // The cast relies on the callback delivering a SeaAreas instance for this
                        // API.
                        seaAreas = (SeaAreas) response;
                        if (DebugConfig.enabled) {
                            int seaCount = 0;
                            boolean success = false;
                            if (seaAreas != null && seaAreas.getResult() != null) {
                                success = true;
                                seaCount = seaAreas.getResult().size();
                            }
                            if (success) {
                                TestDataCache.succeedRequest("sea_weather", startTime, ApiEndpoints.SEA_AREA_DATA_URL, JSON.toJSONString(response), "服务器返回成功:海区数量" + seaCount);
                            } else {
                                TestDataCache.failRequest("sea_weather", startTime, ApiEndpoints.SEA_AREA_DATA_URL, "服务器返回失败:数据为空");
                            }
                        }
                        if (seaAreas != null && seaAreas.getResult() != null) {
                            handleMapData();
                        } else {
                            // A response without a result is discarded, so the next init call
                            // requests again instead of reusing empty data.
                            seaAreas = null;
                            dismissLoadingDialog();
                            if (progressBarLl != null) {
                                progressBarLl.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String response) {
                        dismissLoadingDialog();
                        if (progressBarLl != null) {
                            progressBarLl.setVisibility(View.GONE);
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest("sea_weather", startTime, ApiEndpoints.SEA_AREA_DATA_URL, "服务器返回失败:" + (response == null ? "" : response));
                        }
                    }

                    @Override
                    public void onTokenFail() {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest("sea_weather", startTime, ApiEndpoints.SEA_AREA_DATA_URL, "服务器返回失败:TOKEN失效");
                        }
                        // A rejected token sends the user to the login screen and finishes the
                        // current activity.
                        goLoginActivity();
                    }
                });
            }

        }
    }

    /**
     * Runs the processing chain on seaAreas in a fixed order. handleData builds the axis and the
     * per-area table, and fillDateAxis sends the axis to the listener. getFirstForcastData picks a
     * time and fills list, and isAlarmInAllSeaArea finds warnings and posts the draw message. Each
     * step reads what the one before wrote, so the order must stay. seaAreas and its result must
     * be non-null here.
     */
    private void handleMapData() {
        if (!isShowText) {
            // The weather text is taken from the first area, in iteration order, whose forecast is
            // present.
            for (Map.Entry<String, SeaAreaData> entry : seaAreas.getResult().entrySet()) {
                if (entry.getValue() != null && entry.getValue().getForecast() != null) {

                    isShowText = true;
                    weatherTxt = entry.getValue().getForecast();

                    showCommonDialog("天气形势描述", weatherTxt);
                    break;
                }
            }
        }

        handleData();
        fillDateAxis();
        getFirstForcastData();
        isAlarmInAllSeaArea();
        dismissLoadingDialog();
        if (progressBarLl != null) {
            progressBarLl.setVisibility(View.GONE);
        }
    }

    /**
     * Text counterpart of getAreaData: reuses areaForcastText when set, otherwise requests it and
     * passes the result to handleTextData. Failures and token loss close the dialog and hide the
     * progress bar.
     */
    private void getAreaTextData() {

        if (areaForcastText != null) {
            handleTextData();
        } else {

            long startTime = System.currentTimeMillis();
            if (DebugConfig.enabled) {
                TestDataCache.startRequest("sea_weather", startTime, ApiEndpoints.AREA_TXT_INFO_URL);
            }

            AreaForecastApiDynamic areaForecastApiDynamic = ApiFactory.getApi(AreaForecastApiDynamic.class);
            if (areaForecastApiDynamic != null) {
                areaForecastApiDynamic.getAreaTxtInfo(context, null, new OnHandleCallback() {
                    @Override
                    public void onSucceed(Object response) {
                        // The response is kept even when it has no infos, so later calls reuse it;
                        // only a null response leads to a new request.
                        areaForcastText = (AreaForcastText) response;

                        if (DebugConfig.enabled) {
                            boolean success = false;
                            int textCount = 0;
                            if (areaForcastText != null && areaForcastText.getResult() != null && areaForcastText.getResult().getInfos() != null) {
                                success = true;
                                textCount = areaForcastText.getResult().getInfos().size();
                            }
                            if (success) {
                                TestDataCache.succeedRequest("sea_weather", startTime, ApiEndpoints.AREA_TXT_INFO_URL, JSON.toJSONString(response), "服务器返回成功:文本数量" + textCount);
                            } else {
                                TestDataCache.failRequest("sea_weather", startTime, ApiEndpoints.AREA_TXT_INFO_URL, "服务器返回失败:文本信息为空");
                            }
                        }
                        handleTextData();
                    }

                    @Override
                    public void onFailed(String response) {
                        dismissLoadingDialog();
                        if (progressBarLl != null) {
                            progressBarLl.setVisibility(View.GONE);
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest("sea_weather", startTime, ApiEndpoints.AREA_TXT_INFO_URL, "服务器返回失败:" + (response == null ? "" : response));
                        }
                    }

                    @Override
                    public void onTokenFail() {
                        dismissLoadingDialog();
                        if (progressBarLl != null) {
                            progressBarLl.setVisibility(View.GONE);
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest("sea_weather", startTime, ApiEndpoints.AREA_TXT_INFO_URL, "服务器返回失败:TOKEN失效");
                        }
                        goLoginActivity();
                    }
                });
            }

        }
    }

    private void handleTextData() {
        dismissLoadingDialog();
        if (mode != AreaForecastMapControl.SPECIALTY) {
            if (!isShowText && areaForcastText != null && areaForcastText.getResult().getForecast() != null) {

                isShowText = true;
                weatherTxt = areaForcastText.getResult().getForecast();
                showCommonDialog("天气形势描述", weatherTxt);
            }
            if (areaForcastText != null && timeaxisListener != null) {
                try {
                    // The update time is the publish time of the first info entry; an empty infos
                    // list throws here and is caught, leaving both labels as they were.
                    String date = simpleDateFormat.format(new Date(areaForcastText.getResult().getInfos().get(0).getPubTime()));
                    timeaxisListener.onShowUpdateTime(date);
                    copyRightTv.setText(areaForcastText.getResult().getCopyright());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }




    /**
     * Loads sample area data from assets only while seaAreas is null, then runs handleMapData on
     * it.
     */
    private void requestMapSampleData() {

        if (seaAreas == null) {
            String str = FileUtils.readAsset(context, "sample_data/seaarea_data.json");
            if (str != null) {

                seaAreas = JSON.parseObject(str, SeaAreas.class);
            }
        }
        handleMapData();
    }


    /**
     * Same as requestMapSampleData, for the text forecast; handleTextData checks for a null
     * result.
     */
    private void requestTextSampleData() {
        if (areaForcastText == null) {
            String str = FileUtils.readAsset(context, "sample_data/seaarea_TextData.json");
            if (str != null) {

                areaForcastText = JSON.parseObject(str, AreaForcastText.class);
            }
        }
        handleTextData();
    }


    /**
     * Builds the time axis and the per-area date table from seaAreas. Only the first area in the
     * map's iteration order defines the axis: for each of its AreaData groups it adds a header
     * entry, then one entry per forecast date. Example: groups of 3 and 2 dates give seven entries
     * (header(1), d1, d2, d3, header(2), d4, d5) with indexes 1 and 2. dateList gains the five
     * dates and firstListStr the two group dates. Every area then gets a date-to-PlotData table,
     * and a date repeated in a later group overwrites the earlier entry.
     */
    private void handleData() {
        Map<String, SeaAreaData> map = seaAreas.getResult();
        // This local flag, not the field of the same name, limits axis building to the first area
        // of this call.
        boolean isFirst = true;
        // timeBeanLists is cleared, so a repeated call yields a single axis; dateList and
        // firstListStr are appended to without clearing.
        timeBeanLists.clear();
        for (String key : map.keySet()) {
            SeaAreaData seaAreasBean = map.get(key);
            List<AreaData> areaDataList = seaAreasBean.getOther();
            if (isFirst) {

                isFirst = false;
                int group_num = 0;
                for (int i = 0; i < areaDataList.size(); i++) {

                    group_num++;
                    AreaData areaData = areaDataList.get(i);
                    List<String> leftDateList = new ArrayList<>();
                    for (int j = 0; j < areaData.getData().size(); j++) {

                        leftDateList.add(areaData.getData().get(j).getForecast_date());
                    }

                    for (int j = 0; j < leftDateList.size(); j++) {

                        // The header entry repeats the group's first date so the axis can label
                        // the group.
                        if (j == 0) {
                            TimeBean cutTimeBean = new TimeBean();
                            cutTimeBean.setDate(leftDateList.get(j));
                            cutTimeBean.setShowMonth(true);
                            cutTimeBean.setOpen(false);
                            cutTimeBean.setIndex(group_num);
                            timeBeanLists.add(cutTimeBean);
                        }
                        TimeBean bean = new TimeBean();
                        bean.setDate(leftDateList.get(j));
                        bean.setShowMonth(false);
                        bean.setIndex(group_num);
                        timeBeanLists.add(bean);
                        dateList.add(leftDateList.get(j));
                    }
                    firstListStr.add(areaData.getDate());
                }
            }

            Map<String, AreaData.PlotData> mapDatas = new HashMap<>();
            for (int areaIdx = 0; areaIdx < areaDataList.size(); areaIdx++) {
                List<AreaData.PlotData> fishList = areaDataList.get(areaIdx).getData();
                for (int fishIdx = 0; fishIdx < fishList.size(); fishIdx++) {
                    mapDatas.put(fishList.get(fishIdx).getForecast_date(), fishList.get(fishIdx));
                }
            }
            nameDatePlotDataMap.put(key, mapDatas);
        }
    }

    /**
     * The listener receives the axis only when it has entries; an empty axis sends nothing.
     */
    private void fillDateAxis() {

        if (timeaxisListener != null && timeBeanLists != null && timeBeanLists.size() > 0) {
            timeaxisListener.onGetTimeListSuccess(timeBeanLists);
        }
    }

    private void getFirstForcastData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String now = format.format(new Date());
        if (timeBeanLists != null && timeBeanLists.size() > 0) {

            for (int i = 0; i < timeBeanLists.size(); i++) {

                if (!timeBeanLists.get(i).isShowMonth()) {
                    int compare = DateTimeUtil.compareDateTimes(timeBeanLists.get(i).getDate(), now);
                    if (compare == 1 && !timeBeanLists.get(i).isShowMonth()) {

                        if (timeaxisListener != null) {
                            timeaxisListener.onSelectItem(i);
                        }

                        forcastTime = timeBeanLists.get(i).getDate();
                        selectForcastTime(forcastTime);
                        break;
                    }
                    // Reached only when no earlier plain entry matched, because a match breaks out
                    // of the loop. The last axis entry is always a plain one, since every header
                    // is followed by its own date entry.
                    if (i == timeBeanLists.size() - 1) {
                        if (timeaxisListener != null) {
                            timeaxisListener.onSelectItem(i);
                        }

                        forcastTime = timeBeanLists.get(i).getDate();
                        selectForcastTime(forcastTime);
                    }
                }
            }
        }
        for (Map.Entry<String, SeaAreaData> entry : seaAreas.getResult().entrySet()) {
            if (entry.getValue().getPubTime() != -1) {
                if (timeaxisListener != null) {

                    String date = simpleDateFormat.format(new Date(entry.getValue().getPubTime()));
                    timeaxisListener.onShowUpdateTime(date);
                    try {
                        copyRightStr = entry.getValue().getCopyright();
                        copyRightTv.setText(copyRightStr);
                    }catch (Exception e){

                    }
                }
            }
        }
    }

    /**
     * Synchronous form of selectDateTime, used during the first processing pass so list is ready
     * before isAlarmInAllSeaArea posts the draw message. An area is added only when it has data
     * for exactly this date string and a name location in baseDataItemMap.
     */
    private void selectForcastTime(String s) {
        curSelectTime = s;
        dateTimeTv.setText(s);
        list.clear();
        for (String key : nameDatePlotDataMap.keySet()) {
            AreaData.PlotData plotData = nameDatePlotDataMap.get(key).get(s);
            if (plotData != null) {

                PlotDataLocation plotDataLocation = new PlotDataLocation();
                if (baseDataItemMap.get(key) != null) {
                    BaseData.BaseDataItem.PointItme pointItme = baseDataItemMap.get(key).getNameLocation();
                    if (pointItme != null) {


                        Location location = new Location("");
                        location.setLatitude(Double.parseDouble(pointItme.getLat()));
                        location.setLongitude(Double.parseDouble(pointItme.getLon()));
                        plotDataLocation.setLocation(location);
                        plotDataLocation.setPlotData(plotData);
                        plotDataLocation.setAreaCode(key);
                        list.add(plotDataLocation);
                    }
                }
            }
        }
    }

    /**
     * Public time-axis selection. The labels are updated at once. list is then rebuilt on a new
     * thread from nameDatePlotDataMap and handed to myHandler as message 1. The handler swaps it
     * into list and redraws plain markers on its own thread; warning badges are not redrawn on
     * this path.
     */
    public void selectDateTime(String s) {
        curSelectTime = s;
        dateTimeTv.setText(s);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PlotDataLocation> result = new ArrayList<PlotDataLocation>();
                for (String key : nameDatePlotDataMap.keySet()) {
                    AreaData.PlotData plotData = nameDatePlotDataMap.get(key).get(s);
                    if (plotData != null) {

                        PlotDataLocation plotDataLocation = new PlotDataLocation();
                        if (baseDataItemMap.get(key) != null) {
                            BaseData.BaseDataItem.PointItme pointItme = baseDataItemMap.get(key).getNameLocation();
                            if (pointItme != null) {


                                Location location = new Location("");
                                location.setLatitude(Double.parseDouble(pointItme.getLat()));
                                location.setLongitude(Double.parseDouble(pointItme.getLon()));
                                plotDataLocation.setLocation(location);
                                plotDataLocation.setPlotData(plotData);
                                plotDataLocation.setAreaCode(key);
                                result.add(plotDataLocation);
                            }
                        }
                    }
                }
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                myHandler.sendMessage(message);

            }
        }).start();

    }

    /**
     * Decides which areas carry a wind warning. The candidate dates are those in dateList for
     * which compareDateTimes against now returns 0 or 1; when none qualify, only the last date is
     * used. For each area, the candidates are checked in order. The first whose wind level exceeds
     * 7.4 is stored in warningDateMap and waringDate, and the search for that area stops. Example:
     * levels 6, 8, 9 on three candidate dates record the second date. A missing wind level counts
     * as 0. Message 0 is always posted at the end, even with no warnings, to draw the markers.
     */
    private void isAlarmInAllSeaArea() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String nowData = format.format(new Date());
        List<String> tempList = new ArrayList<>();
        for (String date : dateList) {
            int compare = DateTimeUtil.compareDateTimes(date, nowData);
            if (compare == 0) {
                tempList.add(date);
            } else if (compare == 1) {
                tempList.add(date);
            }
        }
        if (tempList.size() == 0 && dateList != null && dateList.size() > 0) {
            tempList.add(dateList.get(dateList.size() - 1));
        }

        double windLevelMin = Double.parseDouble("7.4");
        double visbilityMin = Double.parseDouble("1");
        for (Iterator<String> iterator = nameDatePlotDataMap.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            for (int j = 0; j < tempList.size(); j++) {

                // Dates for which an area has no plot data are skipped.
                AreaData.PlotData plotData = nameDatePlotDataMap.get(key).get(tempList.get(j));
                if (plotData == null) {
                    continue;
                }
                double windlevel = 0;
                if (plotData.getWindLevel() != null) {

                    windlevel = Double.parseDouble(plotData.getWindLevel());
                }
                double visbility = 0;
                if (plotData.getVisibility() != null) {
                    visbility = Double.parseDouble(plotData.getVisibility());
                }

                if (windlevel > windLevelMin) {
                    if (plotData != null) {

                        PlotDataLocation plotDataLocation = new PlotDataLocation();
                        if (baseDataItemMap.get(key) == null) {
                            continue;
                        }
                        BaseData.BaseDataItem.PointItme pointItme = baseDataItemMap.get(key).getNameLocation();
                        if (pointItme != null) {

                            Location location = new Location("");
                            location.setLatitude(Double.parseDouble(pointItme.getLat()));
                            location.setLongitude(Double.parseDouble(pointItme.getLon()));
                            plotDataLocation.setLocation(location);
                            plotDataLocation.setPlotData(plotData);
                            plotDataLocation.setAreaCode(key);
                        }
                        warningDateMap.put(plotDataLocation.getAreaCode(), plotDataLocation);
                    }
                    if (windlevel > windLevelMin) {
                        waringDate.put(key, tempList.get(j));
                    }

                    break;
                }
            }

        }

        // Drawing is posted rather than called directly, so it runs on myHandler's thread in a
        // later loop turn, after this processing pass returns.
        Message message = new Message();
        message.what = 0;
        myHandler.sendMessage(message);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this control and runs both draw methods there. Message 0 comes from
     * isAlarmInAllSeaArea and draws markers with warning badges. Message 1 carries the list built
     * by selectDateTime and draws plain markers.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    drawWarningAndWeather();
                    break;
                case 1:
                    list.clear();
                    list.addAll((List<PlotDataLocation>) msg.obj);
                    drawWeatherOnAreas();
                    break;
            }
            super.handleMessage(msg);
        }
    };




    /**
     * Rebuilds the area geometry from seaareas.json in the app data directory. Polygons and
     * outlines from an earlier call are removed from the map first. Then each entry with boundary
     * points gets a transparent hit polygon and a white outline of width 4, both registered under
     * its code. Each entry with a name latitude and longitude gets a name location and goes into
     * baseDataItemMap. A missing file is only logged, and any parse error is caught, which can
     * leave only the areas read before it.
     */
    public void initAreas() {
        if (mSeaAreaCodes != null && !mSeaAreaCodes.isEmpty()) {
            Set<Polygon> keySet = mSeaAreaCodes.keySet();
            for (Polygon po : keySet) {
                if (po != null) {

                    po.remove();
                    po.remove();
                }
            }
            mSeaAreaCodes.clear();
        }
        if (mPolylines != null && !mPolylines.isEmpty()) {
            for (Polyline po : mPolylines) {
                if (po != null) {

                    po.remove();
                }
            }
            mPolylines.clear();
        }

        mSeaPolylines.clear();

        try {
            String filePath = FileUtils.getDataDir() + "seaareas.json";
            File file = new File(filePath);
            if (file.exists()) {
                String result = FileUtils2.readFile(filePath);
                FileLogger.error("sWeather", "读取seaareas.json");
                List<BaseData.BaseDataItem> itemList = JSON.parseArray(result, BaseData.BaseDataItem.class);
                if (itemList != null && itemList.size() > 0) {
                    Location location = null;

                    for (int i = 0; i < itemList.size(); i++) {
                        final BaseData.BaseDataItem baseItem = itemList.get(i);
                        if (baseItem.getAreas() != null && baseItem.getAreas().size() > 0) {

                            PolygonOptions  circleOptions = new PolygonOptions();
                            PolylineOptions  lineOptions = new PolylineOptions();
                            for (int j = 0; j < baseItem.getAreas().size(); j++) {

                                final BaseData.BaseDataItem.PointItme item = baseItem.getAreas().get(j);
                                location = getLocation(item);

                                if (location != null) {

                                    // Points outside the valid latitude or longitude range are
                                    // dropped from both the polygon and the outline, instead of
                                    // failing the whole area.
                                    if (Math.abs(location.getLatitude()) > 90) {
                                        continue;
                                    }
                                    if (Math.abs(location.getLongitude()) > 180) {
                                        continue;
                                    }
                                    circleOptions.add(getLatLng(location));
                                    lineOptions.add(getLatLng(location));
                                }
                            }
                            circleOptions.fillColor(Color.TRANSPARENT);//内部填充颜色
                          circleOptions.strokeWidth(0);//边框宽度
                            Polygon circle = mapView.getMap().addPolygon(circleOptions);
                            mSeaAreas.add(circle);
                            mSeaAreaCodes.put(circle, baseItem.getCode());


                            lineOptions.width(4).color(Color.WHITE);
                            Polyline _line = mapView.getMap().addPolyline(lineOptions);
                            mPolylines.add(_line);
                            mSeaPolylines.put(_line, baseItem.getCode());

                        }

                        // The name position, not the boundary, is where the area's forecast marker
                        // will be placed.
                        if (baseItem.getName_lat() != null && baseItem.getName_lon() != null) {
                            if (location == null) {

                                location = new Location("");
                            }
                            location.setLatitude(Double.parseDouble(baseItem.getName_lat()));
                            location.setLongitude(Double.parseDouble(baseItem.getName_lon()));
                            BaseData.BaseDataItem.PointItme item = new BaseData.BaseDataItem.PointItme();
                            item.setLat(baseItem.getName_lat());
                            item.setLon(baseItem.getName_lon());
                            baseItem.setNameLocation(item);
                            baseDataItemMap.put(baseItem.getCode(), baseItem);
                        }
                    }
                }
            } else {

                FileLogger.error("sWeather", "seaareas.json不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every polygon, outline and marker position passes through here. Coordinates from
     * seaareas.json and the forecast records are therefore treated as GPS coordinates and
     * converted before drawing.
     */
    private LatLng getLatLng(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // 使用CoordinateConverter类将经纬度转换成高德地图能够显示的经纬度对象

        CoordinateConverter converter = new CoordinateConverter(context);
        // CoordType.GPS 待转换坐标类型

        converter.from(CoordinateConverter.CoordType.GPS);
        // latLng待转换坐标点 LatLng类型
        converter.coord(latLng);
        // 执行转换操作

        return converter.convert();
    }


    /**
     * Replaces all wind markers with one per entry of list, showing the area name, the wind level
     * with its unit suffix and a direction icon, without warning badges. An empty list leaves the
     * existing markers in place. The direction icon comes from the asset
     * wind_direction/<number>.png when the data has a direction number; otherwise the bundled
     * arrow is rotated by the wind direction value.
     */
    private void drawWeatherOnAreas() {

        if (list != null && list.size() > 0) {
            if (!mWindMarkers.isEmpty()) {
                for (Marker markerOption : mWindMarkers) {
                    markerOption.remove();
                    markerOption.destroy();
                }
                mWindMarkers.clear();
            }
            mWindMarkerCodes.clear();
            for (int i = 0; i < list.size(); i++) {

                PlotDataLocation record = list.get(i);

                Location location1 = list.get(i).getLocation();

                AreaData.PlotData data = record.getPlotData();
                String code = record.getAreaCode();
                BaseData.BaseDataItem areaInfo = baseDataItemMap.get(code);

                View markerView = LayoutInflater.from(context).inflate(R.layout.fishing_marker_layout, null);

                TextView windTv = (TextView) markerView.findViewById(R.id.wind_tv);
                TextView nameTv = (TextView) markerView.findViewById(R.id.fishing_name_tv);
                ImageView imageView = (ImageView) markerView.findViewById(R.id.wind_img);
                Bitmap bitmap=null;
                String windDir=data.getWindDirectionNum();
                if (windDir!=null){
                    InputStream is=null;
                    try {
                    is = context.getAssets().open("wind_direction/" + windDir + ".png");
                }catch (IOException e){
                    e.printStackTrace();
                }
                    bitmap= BitmapFactory.decodeStream(is);
                }else {
                  bitmap  = BitmapUtils.rotaingImageViewNoRecycl(data.getWindDirection(), BitmapFactory.decodeResource(context.getResources(), R.drawable.wind_arrow));
                }

                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

                nameTv.setText((areaInfo.getName()));
                windTv.setText(data.getWindLevelStr() + "级");
                // The inflated view is not attached to any window, so it is measured with
                // UNSPECIFIED specs and laid out by hand to get a size before
                // BitmapDescriptorFactory renders it to a bitmap.
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(markerView)).position(getLatLng(location1));
                Marker marker = mapView.getMap().addMarker(markerOption);


                mWindMarkers.add(marker);
                // The code stored for the marker is what the marker click handler uses to look up
                // the area's data.
                mWindMarkerCodes.put(marker, areaInfo.getCode());
            }
        }
    }

    public void removeLayer() {
    }

    public void removeCustomLayer() {
    }

    /**
     * Highlights the outline whose code equals scode, in blue with z-index 1000. Every other
     * outline is reset to white, with its list position (1, 2, 3...) as z-index. Example: with
     * outlines A, B, C and scode B, A gets 1, B gets 1000 in blue and C gets 3. A null or unknown
     * code turns all outlines white.
     */
    private void reDrawAreaLine(String scode) {
        if (mPolylines == null || mPolylines.isEmpty()) {
            return;
        }

        int size = 0;
        for (Polyline linesOption : mPolylines) {
            if (linesOption != null) {
                size++;
                if (scode != null && scode.equals(mSeaPolylines.get(linesOption))) {

                        linesOption.setColor(Color.parseColor("#2595fc"));
                    linesOption.setZIndex(1000);
                } else {

                    linesOption.setColor(Color.WHITE);
                    linesOption.setZIndex(size);
                }
            }
        }


    }

    /**
     * Same marker building as drawWeatherOnAreas plus warning badges, and it sets hasLoadMapData
     * so a later init call redraws from memory. An area listed in warningDateMap shows the warning
     * row with the visibility badge hidden. The wind badge and warning background are used when
     * its stored wind level is at least 7.4; the badge is hidden otherwise, or when the level is
     * missing.
     */
    private void drawWarningAndWeather() {
        if (list != null && list.size() > 0) {
            if (!mWindMarkers.isEmpty()) {
                for (Marker windOption : mWindMarkers) {
                    windOption.remove();
                    windOption.destroy();
                }
                mWindMarkers.clear();
            }
            mWindMarkerCodes.clear();
            // Set before the loop, once list is known to be non-empty.
            hasLoadMapData = true;
            for (int i = 0; i < list.size(); i++) {

                PlotDataLocation record = list.get(i);

                Location location1 = list.get(i).getLocation();
                AreaData.PlotData data = record.getPlotData();
                String code = record.getAreaCode();
                BaseData.BaseDataItem areaInfo = baseDataItemMap.get(code);
                View markerView = LayoutInflater.from(context).inflate(R.layout.fishing_marker_layout, null);
                LinearLayout contentLl = (LinearLayout) markerView.findViewById(R.id.content_ll);
                TextView windTv = (TextView) markerView.findViewById(R.id.wind_tv);
                TextView nameTv = (TextView) markerView.findViewById(R.id.fishing_name_tv);
                ImageView imageView = (ImageView) markerView.findViewById(R.id.wind_img);
                ImageView wind_warning_img = (ImageView) markerView.findViewById(R.id.wind_warning_img);
                ImageView vis_warning_img = (ImageView) markerView.findViewById(R.id.vis_warning_img);
                LinearLayout warning_ll = (LinearLayout) markerView.findViewById(R.id.warning_ll);
                vis_warning_img.setBackgroundResource(R.drawable.vis_warning_icon);
                wind_warning_img.setBackgroundResource(R.drawable.wind_warning_icon);

                Bitmap bitmap=null;
                String windDir=data.getWindDirectionNum();
                if (windDir!=null){
                    InputStream is=null;
                    try {
                        is = context.getAssets().open("wind_direction/" + windDir + ".png");
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    bitmap= BitmapFactory.decodeStream(is);
                }else {
                    bitmap  = BitmapUtils.rotaingImageViewNoRecycl(data.getWindDirection(), BitmapFactory.decodeResource(context.getResources(), R.drawable.wind_arrow));
                }

                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

                nameTv.setText((areaInfo.getName()));
                windTv.setText(data.getWindLevelStr() + "级");
                PlotDataLocation plotDataLocation = warningDateMap.get(record.getAreaCode());
                if (plotDataLocation != null) {

                    warning_ll.setVisibility(View.VISIBLE);
                    vis_warning_img.setVisibility(View.GONE);
                    if (plotDataLocation.getPlotData().getWindLevel() == null) {
                        wind_warning_img.setVisibility(View.GONE);
                    } else {

                        double windLevelMin = Double.parseDouble("7.4");
                        if (Double.parseDouble(plotDataLocation.getPlotData().getWindLevel()) >= windLevelMin) {
                            wind_warning_img.setBackgroundResource(R.drawable.wind_warning_icon);
                            contentLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.seaarea_marker_shape));
                        } else {
                            wind_warning_img.setVisibility(View.GONE);
                        }
                    }
                }
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(markerView)).position(getLatLng(location1));
                Marker warningMarker = mapView.getMap().addMarker(markerOption);


                mWindMarkers.add(warningMarker);
                mWindMarkerCodes.put(warningMarker, areaInfo.getCode());
            }
        }
    }

    private void drawWeatherOnArea(PlotDataLocation record) {
    }

    /**
     * Returns null for a null point so initAreas can skip it; coordinates are parsed from strings
     * with Double.parseDouble.
     */
    private Location getLocation(BaseData.BaseDataItem.PointItme pointItme) {
        Location location = null;
        if (pointItme != null) {
            location = new Location("");
            location.setLatitude(Double.parseDouble(pointItme.getLat()));
            location.setLongitude(Double.parseDouble(pointItme.getLon()));
        }

        return location;
    }

    public void setMapSingleClick(OnMapSingleClick mapSingleClick) {
        this.mapSingleClick = mapSingleClick;
    }

    /**
     * Needs to be set before the init call, because the axis, the first selection and the update
     * time are sent only while the data is processed.
     */
    public void setTimeaxisListener(TimeaxisListener timeaxisListener) {
        this.timeaxisListener = timeaxisListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Starts the password login screen and finishes the hosting activity; the cast requires
     * context to be an Activity.
     */
    private void goLoginActivity() {
        Intent intent = new Intent(context, NewPasswordLoginActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Reuses a single dialog instance across calls, and does nothing when the activity is
     * finishing, returning null in that case.
     */
    protected Dialog showLoadingDialog() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        if (loadingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_layout, null);

            builder.setView(view);
            loadingDialog = builder.create();
        }
        loadingDialog.show();
        return loadingDialog;
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a new closable dialog on each call, with the scroll area sized to 82% of screen width
     * and 75% of screen height. Example: on a 1080 by 1920 pixel screen the area is 885 by 1440
     * pixels, with the fractions truncated by the int cast. Nothing is shown when the hosting
     * activity is finishing.
     */
    protected void showCommonDialog(String title, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_layout, null);
        ImageView closeImg = (ImageView) view.findViewById(R.id.close_img);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.ll_content);

        titleTv.setText(title);
        contentTv.setText(message);

        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.width = (int) (0.82 * DensityUtil.getScreenWidth(context));
        layoutParams.height = (int) (0.75 * DensityUtil.getScreenHeight(context));
        Log.i("测试数据",layoutParams.height+"  | "+DensityUtil.getScreenWidth(context));
        scrollView.setLayoutParams(layoutParams);

        final Dialog commonDialog = new Dialog(context, R.style.alerm_dialog_style);
        commonDialog.setContentView(view);
        commonDialog.setCancelable(true);
        commonDialog.show();
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Returns the weather text found by handleMapData or handleTextData, or null before either has
     * found one.
     */
    public String getWeatherTxt() {
        if (weatherTxt != null) {
            return weatherTxt;
        }
        return null;
    }
}
