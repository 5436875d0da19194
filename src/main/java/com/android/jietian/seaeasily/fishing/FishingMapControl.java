/*
 * Drives a fishing-area forecast map. It loads area outlines and label points from fishings.json
 * in the data directory, then fetches forecast and text data (or reads bundled sample JSON) and
 * draws one wind marker per area on an AMap view. After the caller sets the mode and listeners,
 * initCommonData or initUnCommonData load data, and handleMapData indexes forecasts by area and
 * time, publishes the time axis, selects a starting time and computes warnings. A Handler message
 * then draws the markers on the handler's thread. selectDateTime rebuilds the point list on a
 * worker thread when a time is picked. Map and marker taps resolve an area code, highlight its
 * outline and pass that area's forecast to the OnMapSingleClick callback.
 */
package com.android.jietian.seaeasily.fishing;

import com.android.jietian.seaeasily.ui.seaarea.bean.TimeBean;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.android.jietian.seaeasily.ui.activity.NewPasswordActivity;
import com.android.jietian.seaeasily.ui.seaarea.request.ApiFactory;
import com.android.jietian.seaeasily.ui.seaarea.request.OnHandleCallback;
import com.android.jietian.seaeasily.ui.seaarea.util.BitmapUtils;
import com.android.jietian.seaeasily.util.DateTimeUtil;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.FileUtils2;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every map object it draws is kept in the collections below, so later redraws can remove them and
 * taps can be matched back to an area code.
 */
public class FishingMapControl {

    private MapView mapView;
    /**
     * Taken from the map view. It is used for inflation, assets and coordinate conversion, and
     * goLoginActivity casts it to Activity.
     */
    private Context context;
    /**
     * Loading indicator. It is hidden once map data has been handled or when a request fails.
     */
    private LinearLayout progressBarLl;
    /**
     * Shows the selected forecast time exactly as the string stored in the forecast data.
     */
    private TextView dateTimeTv;
    /**
     * 天气形势文本
     */
    private TextView weatherSituationTv;
    /**
     * 版权信息
     */
    private TextView copyRightTv;
    /**
     * White outline of each area, in file order. reDrawAreaLine uses this order for the default
     * z-index.
     */
    private List<Polyline> mPolylines = new ArrayList<Polyline>();
    /**
     * Maps each outline back to its area code so that reDrawAreaLine can highlight one area.
     */
    private Map<Polyline, String> mSeaPolylines = new HashMap<Polyline, String>();
    /**
     * Transparent polygons that exist only for hit-testing map taps with Polygon.contains.
     */
    private List<Polygon> mSeaAreas = new ArrayList<Polygon>();
    /**
     * Area code of each hit-test polygon, read by the map click listener.
     */
    private Map<Polygon, String> mSeaAreaCodes = new HashMap<Polygon, String>();
    /**
     * Wind markers currently on the map. Both draw methods remove and destroy them all before
     * redrawing.
     */
    private List<Marker> mWindMarkers = new ArrayList<Marker>();
    /**
     * Area code of each wind marker, read by the marker click listener.
     */
    private Map<Marker, String> mWindMarkerCodes = new HashMap<Marker, String>();
    private Map<Integer, String> map = new HashMap<>();
    /**
     * key :pk
     * value:具体属性
     */
    private Map<String, BaseData.BaseDataItem> baseDataItemMap = new HashMap<>();
    /**
     * Points drawn for the selected time. selectForcastTime and the handler's message 1 write it,
     * and the two draw methods read it.
     */
    private List<PlotDataLocation> list = new ArrayList<PlotDataLocation>(); //绘图点位集合
    private Map<String, Integer> graphicIdMap = new HashMap<>();
    /**
     * 按城市分类日期预报集合
     * key :区域code
     */
    private Map<String, Map<String, AreaData.PlotData>> nameDatePlotDataMap = new HashMap<>();
    /**
     * 按照日期分类的预报时间
     * key:日期
     */
    private Map<String, List<String>> dateTimeMap = new HashMap<String, List<String>>();
    private Map<Integer, String> windLayerMap = new HashMap<>();
    /**
     * Day keys (AreaData.getDate) of the area that supplies the timeline, appended in order by
     * handleData.
     */
    private List<String> firstListStr = new ArrayList<>();
    private List<String> secondListStr = new ArrayList<>();
    private int[] checkedPos = new int[]{0, 0};
    private PopupWindow parentMenuWin;

    /**
     * 按照日期分钟罗列的时间
     */
    private List<TimeBean> timeBeanLists = new ArrayList<>();
    /**
     * Area code mapped to the first point within the warning window whose wind reached the
     * threshold. drawWarningAndWeather reads it to show badges.
     */
    private Map<String, PlotDataLocation> warningDateMap = new HashMap<>();
    /**
     * Receives the tapped area's data. The SPECIALTY paths call it directly, so it must be set
     * before taps in that mode.
     */
    private OnMapSingleClick mapSingleClick;
    /**
     * 所有预报时间
     */
    private List<String> dateList = new ArrayList<>();
    /**
     * Area code mapped to the forecast time string of that area's first warning in the window. It
     * is passed to onSingleTip in SPECIALTY mode.
     */
    private Map<String, String> waringDate = new HashMap<>();
    /**
     * Display format for publish times: month, day, hour and minute.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    private String weatherTxt; //天气形势描述信息
    /**
     * Lets the forecast dialog open automatically only once per instance, from whichever of map
     * data or text data sets it first.
     */
    private boolean isShowText = false; //天气描述信息是否弹框提示
    /**
     * Set by drawWarningAndWeather after markers are drawn. Once it is true, the init*Data methods
     * stop reloading map data.
     */
    private boolean hasLoadMapData = false; //地图是否请求过数据
    private String forcastTime; //预报时间
    private TimeaxisListener timeaxisListener;
    /**
     * setMode takes a raw int and only SPECIALTY is ever tested. The default 0, SIMPLE and any
     * other value therefore all take the ordinary path.
     */
    private static final int SIMPLE = 1;
    private static final int SPECIALTY = 2;
    /**
     * mode = SIMPLE 普通版预报
     * mode = SPECIALTY 船主专享
     */
    private int mode;
    /**
     * 渔区数据
     */
    private FishingAreas fishingAreas;
    /**
     * 文本数据
     */
    private AreaForcastText areaForcastText;

    /**
     * Positions the camera and loads area outlines at once, so fishings.json must already exist
     * for outlines and labels to appear. Forecast data is loaded later through initCommonData or
     * initUnCommonData.
     */
    public FishingMapControl(MapView mapView, TextView textView, LinearLayout progressBarLl, TextView copyRightTv, TextView weatherSituationTv) {
        this.dateTimeTv = textView;
        this.mapView = mapView;
        this.context = mapView.getContext();
        this.progressBarLl = progressBarLl;
        this.copyRightTv = copyRightTv;
        this.weatherSituationTv = weatherSituationTv;
        initMap();
        initAreas();
    }

    /**
     * 请求数据
     */
    public void initCommonData () {
        // Both modes fetch map data only until markers have been drawn. The ordinary mode also
        // refetches the text forecast on every call. initListener runs each time and replaces the
        // previous map listeners.
        if(mode == SPECIALTY) { //船主专享
            if(!hasLoadMapData) {
                getFishingData();
            }
            initListener();
        } else { //普通版预报
            if(!hasLoadMapData) {
                FileLogger.debug("sFishing", "加载渔区数据");
                getFishingData();
            }
            FileLogger.debug("sFishing", "文本");
            getAreaTextData();
            initListener();
        }
    }

    /**
     * Same flow as initCommonData, but it reads bundled sample JSON assets instead of calling the
     * API.
     */
    public void initUnCommonData () {
        if (mode == SPECIALTY) { //船主专享
            if(!hasLoadMapData) {
                requestMapSampleData();
            }
            initListener();
        } else {
            if(!hasLoadMapData) {
                requestMapSampleData();
            }
            requestTextSampleData();
            initListener();
        }

    }


    /**
     * 获取渔区数据
     */
    private void getFishingData () {
        // Data from an earlier response is reused, so a repeat call only reprocesses and redraws.
        if (fishingAreas != null) {
            handleMapData();
        } else {
            // When ApiFactory returns null, nothing is requested and the progress indicator is
            // left as it is.
            FishingApiDnamic fishingApiDnamic = ApiFactory.getApi(FishingApiDnamic.class);
            if (fishingApiDnamic != null) {
                fishingApiDnamic.getPlotData(context, null, new OnHandleCallback() {
                    @Override
                    public void onSucceed(Object target) {
                        FileLogger.debug("sFishing", "获取渔区数据成功");
                        fishingAreas = (FishingAreas) target;
                        handleMapData();
                    }

                    public void onFailed(String code) {
                        // Failure only hides the indicator. fishingAreas stays null, so the next
                        // init call requests again.
                        progressBarLl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTokenFail() {
                        // Token failure hands off to goLoginActivity, which finishes the hosting
                        // Activity.
                        goLoginActivity();
                    }
                });
            }
        }
    }

    /**
     * 获取文本信息
     */
    private void getAreaTextData () {
        // Requested on every ordinary-mode init call, independently of the map data request.
        FishingApiDnamic fishingApiDnamic = ApiFactory.getApi(FishingApiDnamic.class);
        if (fishingApiDnamic != null) {
            fishingApiDnamic.getFishingTxtInfo(context, null, new OnHandleCallback() {
                @Override
                public void onSucceed(Object target) {
                    FileLogger.debug("sFishing", "获取文本数据成功");
                    // handleTextData does nothing unless timeaxisListener was set before this
                    // response arrives.
                    areaForcastText = (AreaForcastText) target;
                    handleTextData();
                }

                public void onFailed(String code) {
                    progressBarLl.setVisibility(View.GONE);
                }

                @Override
                public void onTokenFail() {
                    progressBarLl.setVisibility(View.GONE);
                    goLoginActivity();
                }
            });
        }
    }

    /**
     * 处理地图数据
     */
    private void handleMapData () {
        // Shows the first non-null forecast text found among the areas, unless a dialog was
        // already shown. Iteration order of the result map decides which area's text is used when
        // several have one.
        if (!isShowText && fishingAreas.getResult() != null && !fishingAreas.getResult().isEmpty()) {
            for (Map.Entry<String, FishingAreaData> item : fishingAreas.getResult().entrySet()) {
                FishingAreaData fishingAreaData = item.getValue();
                if (fishingAreaData != null) {
                    if (fishingAreaData.getForecast() != null) {
                        isShowText = true; //天气描述信息是否弹框提示
                        weatherTxt = fishingAreaData.getForecast();
                        FileLogger.debug("sFishing", "显示天气形势:" + weatherTxt);
                        showCommonDialog("天气形势描述", weatherTxt);
                        break;
                    }
                }
            }
        }

        // Order matters here. handleData builds timeBeanLists, dateList and nameDatePlotDataMap.
        // fillDateAxis and getFirstForcastData read them, and the latter fills list.
        // isAlarmInAllSeaArea needs all of these, and it posts the draw message last.
        handleData();
        fillDateAxis();
        getFirstForcastData();
        isAlarmInAllSeaArea();
        progressBarLl.setVisibility(View.GONE);
    }

    /**
     * 处理文本信息
     */
    private void handleTextData () {
        // A listener is required because the publish time is delivered to it. Without one, the
        // text data is stored but nothing is shown.
        if (areaForcastText != null && timeaxisListener != null) {
            FileLogger.debug("sFishing", "文本是否显示:" + isShowText + "," + areaForcastText.getResult().getForecast());
            if (!isShowText && areaForcastText.getResult() != null && areaForcastText != null && areaForcastText.getResult().getForecast() != null) {
                isShowText = true; //天气描述信息是否弹框提示
                FileLogger.debug("sFishing", "显示天气形势文本:" + weatherTxt);
                weatherTxt = areaForcastText.getResult().getForecast();
                showCommonDialog("天气形势描述", weatherTxt);
            }
            try {
                timeaxisListener.onShowUpdateTime(simpleDateFormat.format(new Date(areaForcastText.getResult().getInfos().get(0).getPubTime())));
                copyRightTv.setText(areaForcastText.getResult().getCopyright());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 请求渔区数据示例
     */
    private void requestMapSampleData () {
        // The sample is parsed once and cached. If the asset can't be read, fishingAreas stays
        // null.
        if (fishingAreas == null) {
            String sampleStr = FileUtils.readAsset(AppContext.getContext(), "sample_data/fishing_data.json");
            if (sampleStr != null) {
                fishingAreas = JSON.parseObject(sampleStr, FishingAreas.class);
            }
        }
        handleMapData();
    }

    /**
     * 请求文本数据
     */
    private void requestTextSampleData () {
        // Parsed once and then cached, like the map sample.
        if (areaForcastText == null) {
            String sampleStr = FileUtils.readAsset(AppContext.getContext(), "sample_data/fishing_TextData.json");
            areaForcastText = JSON.parseObject(sampleStr, AreaForcastText.class);
        }
        handleTextData();
    }


    /**
     * 初始化区域
     */
    public void initAreas() {
        // Removes previously drawn area polygons and outlines from the map and forgets their codes
        // before reloading.
        if (mSeaAreaCodes != null && !mSeaAreaCodes.isEmpty()) {
            for (Polygon polygon : mSeaAreaCodes.keySet()) {
                if (polygon != null) {
                    polygon.remove();
                    polygon.remove();
                }
            }
            mSeaAreaCodes.clear();
        }

        if (mPolylines != null && !mPolylines.isEmpty()) {
            for (Polyline polyline : mPolylines) {
                if (polyline != null) {
                    polyline.remove();
                }
            }
            mPolylines.clear();
        }
        mSeaPolylines.clear();
        try {
            // The file is a JSON array of BaseDataItem. If it is absent, no outlines, label points
            // or area names exist, so no markers can be placed later.
            String path = FileUtils.getDataDir() + "fishings.json";
            if (new File(path).exists()) {
                String fishStr = FileUtils2.readFile(path);
                FileLogger.error("sWeather", "读取fishings.json");
                List<BaseData.BaseDataItem> baseDataItems = JSON.parseArray(fishStr, BaseData.BaseDataItem.class);
                if (baseDataItems != null && baseDataItems.size() > 0) {
                    Location location = null;
                    for (int i = 0; i < baseDataItems.size(); i++) {
                        BaseData.BaseDataItem baseDataItem = baseDataItems.get(i);
                        // Items with boundary points get an invisible polygon for tap detection
                        // and a white 4 px outline. Items without points can still get a label
                        // point below.
                        if (baseDataItem.getAreas() != null && baseDataItem.getAreas().size() > 0) {
                            PolygonOptions polygonOptions = new PolygonOptions();
                            PolylineOptions polylineOptions = new PolylineOptions();
                            for (int j = 0; j < baseDataItem.getAreas().size(); j++) {
                                BaseData.BaseDataItem.PointItme pointItme = baseDataItem.getAreas().get(j);
                                location = getLocation(pointItme);
                                // A null point is skipped. A coordinate outside latitude ±90 or
                                // longitude ±180 is dropped, for example longitude 190, while the
                                // rest of the ring is kept. Text that fails Double.parseDouble
                                // throws and ends the whole load at the catch below.
                                if (location != null && !(Math.abs(location.getLatitude()) > 90) && !(Math.abs(location.getLongitude()) > 180)) {
                                    polygonOptions.add(getLatLng(location));
                                    polylineOptions.add(getLatLng(location));
                                }
                            }
                            // Transparent fill and zero stroke keep the polygon invisible. It
                            // exists only for contains() in the map click listener.
                            polygonOptions.fillColor(Color.TRANSPARENT);
                            polygonOptions.strokeWidth(0);
                            Polygon polygon = mapView.getMap().addPolygon(polygonOptions);
                            mSeaAreas.add(polygon);
                            mSeaAreaCodes.put(polygon, baseDataItem.getCode());

                            polylineOptions.width(4).color(Color.WHITE);
                            Polyline polyline = mapView.getMap().addPolyline(polylineOptions);
                            mPolylines.add(polyline);
                            mSeaPolylines.put(polyline, baseDataItem.getCode());
                        }

                        // Only items with name_lat and name_lon enter baseDataItemMap, so only
                        // they can be labelled, warned or named in tap callbacks.
                        if (baseDataItem.getName_lat() != null && baseDataItem.getName_lon() != null) {
                            // The last boundary Location is reused here as a scratch object. The
                            // label position itself is stored as a PointItme on the item.
                            if (location == null) {
                                location = new Location("");
                            }
                            location.setLatitude(Double.parseDouble(baseDataItem.getName_lat()));
                            location.setLongitude(Double.parseDouble(baseDataItem.getName_lon()));
                            BaseData.BaseDataItem.PointItme pointItme = new BaseData.BaseDataItem.PointItme();
                            pointItme.setLat(baseDataItem.getName_lat());
                            pointItme.setLon(baseDataItem.getName_lon());
                            baseDataItem.setNameLocation(pointItme);
                            baseDataItemMap.put(baseDataItem.getCode(), baseDataItem);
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
     * Converts a raw GPS coordinate into the map's coordinate system. Every outline point and
     * marker position goes through here, and a new converter is created for each call.
     */
    private LatLng getLatLng(Location location) {
        LatLng sourceLatLng = new LatLng(location.getLatitude(),location.getLongitude());
        CoordinateConverter converter  = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }


    /**
     * Only the first area iterated supplies the time axis. Every area, including that one, is then
     * indexed by forecast_date into nameDatePlotDataMap.
     */
    private void handleData () {
        Map<String, FishingAreaData> arrData = fishingAreas.getResult();
        if (arrData != null && !arrData.isEmpty()) {
            boolean isFirstInit = true;
            for(String key : arrData.keySet()) {
                List<AreaData> areaDataList = arrData.get(key).getArr();
                if (isFirstInit) { //初始化日期
                    timeBeanLists.clear();
                    int z = 0;
                    // Each AreaData is one day. It adds a header TimeBean (showMonth true) before
                    // the day's first time, then one TimeBean per time, all with index z counting
                    // days from 1. For example, days with 3 and 2 times give 2 headers plus 5 time
                    // entries, so 7 TimeBeans and 5 strings in dateList.
                    for (int j = 0; j < areaDataList.size(); j++) {
                        z++;
                        AreaData areaData = areaDataList.get(j);
                        List<String> datelist = new ArrayList<String>();
                        for (int k = 0; k < areaData.getData().size(); k++) {
                            datelist.add(areaData.getData().get(k).getForecast_date());
                        }
                        for (int b = 0; b < datelist.size(); b++) {
                            if (b == 0) {
                                TimeBean timeBean = new TimeBean();
                                timeBean.setDate(datelist.get(b));
                                timeBean.setShowMonth(true);
                                timeBean.setOpen(false);
                                timeBean.setIndex(z);
                                timeBeanLists.add(timeBean);
                            }
                            TimeBean timeBean = new TimeBean();
                            timeBean.setDate(datelist.get(b));
                            timeBean.setIndex(z);
                            timeBean.setShowMonth(false);
                            timeBeanLists.add(timeBean);
                            dateList.add(datelist.get(b));
                        }
                        // Keyed by the day; the value holds that day's forecast times in order.
                        dateTimeMap.put(areaData.getDate(), datelist);
                        firstListStr.add(areaData.getDate());
                    }

                    isFirstInit = false;
                }

                // This local map hides the field of the same name. A forecast_date repeated within
                // one area keeps the last PlotData.
                Map<String, AreaData.PlotData> map = new HashMap<>();
                for (int q = 0; q < areaDataList.size(); q++) {
                    List<AreaData.PlotData> dataList = areaDataList.get(q).getData();
                    for (int l = 0; l < dataList.size(); l++) {
                        map.put(dataList.get(l).getForecast_date(), dataList.get(l));
                    }
                }

                nameDatePlotDataMap.put(key, map);
            }

        }

    }

    /**
     * Hands the TimeBean list to the axis only when a listener exists and the list is non-empty.
     */
    private void fillDateAxis () {
        if (timeaxisListener != null) {
            if (timeBeanLists != null && timeBeanLists.size() > 0)
                timeaxisListener.onGetTimeListSuccess(timeBeanLists);
        }
    }


    /**
     * 初始化当前时间的数据到页面上
     */
    private void getFirstForcastData () {
        // The current time to the minute, compared with each TimeBean date by
        // DateTimeUtil.compareDateTimes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = dateFormat.format(new Date());
        if (timeBeanLists != null && timeBeanLists.size() > 0) {
            // Picks the first non-header entry for which compareDateTimes returns 1 against now;
            // if none does, the last entry is picked. The last entry is never a header, because
            // each header is added just before its day's first time. For example, with entries
            // header, t1, t2 where only t2 returns 1, index 2 is selected.
            for (int i = 0; i < timeBeanLists.size(); i++) {
                int result = DateTimeUtil.compareDateTimes(timeBeanLists.get(i).getDate(), date);
                if (result == 1 && !timeBeanLists.get(i).isShowMonth()) {
                    if (timeaxisListener != null)
                        timeaxisListener.onSelectItem(i);
                    forcastTime = timeBeanLists.get(i).getDate();
                    selectForcastTime(forcastTime);
                    break;
                } else {
                    if (i == timeBeanLists.size() - 1) {
                        if (timeaxisListener != null)
                            timeaxisListener.onSelectItem(i);
                        forcastTime = timeBeanLists.get(i).getDate();
                        selectForcastTime(forcastTime);
                    }
                }
            }
        }

        if (fishingAreas.getResult() != null && !fishingAreas.getResult().isEmpty()) {
            for (Map.Entry<String, FishingAreaData> item : fishingAreas.getResult().entrySet()) {
                if (item.getValue().getPubTime() != -1) {
                    if (timeaxisListener != null) {
                        try {
                            timeaxisListener.onShowUpdateTime(simpleDateFormat.format(new Date(item.getValue().getPubTime())));
                            copyRightTv.setText(item.getValue().getCopyright());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

    }

    /**
     * 收集指定预报时间各区域的绘图点位
     */
    private void selectForcastTime (String dateStr) {
        // Runs synchronously on the caller's thread, unlike selectDateTime, so list is filled
        // before isAlarmInAllSeaArea posts its draw message. Areas with no forecast at dateStr, no
        // base item or no label point are left out.
        dateTimeTv.setText(dateStr);
        list.clear();
        for (String key : nameDatePlotDataMap.keySet()) {
            AreaData.PlotData plotData = (nameDatePlotDataMap.get(key)).get(dateStr);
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
     * 判断当前是否有预警信息
     */
    private void isAlarmInAllSeaArea () {
        // The warning window is every timeline time for which compareDateTimes against now returns
        // 0 or 1. If none qualifies, only the last timeline time is checked.
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String tomorrowTime = sp.format(calendar.getTime());
        String currentDate = sp.format(new Date()); //初始化
        List<String> first24Hour = new ArrayList<>();
        for (String date : dateList) {
            int result = DateTimeUtil.compareDateTimes(date, currentDate);
            if (result == 0 || result == 1) {
                first24Hour.add(date);
            }
        }

        if (first24Hour.size() == 0) {
            if (dateList != null && dateList.size() > 0)
                first24Hour.add(dateList.get(dateList.size() - 1));
        }

        // A wind level of at least 7.4 counts as a warning, the same threshold
        // drawWarningAndWeather uses for its badge.
        String WindOtherLevel_str = "7.4";
        String visibility_str = "1";
        double WindOtherLevel = Double.parseDouble(WindOtherLevel_str);
        double visibility = Double.parseDouble(visibility_str);
        if (nameDatePlotDataMap != null && !nameDatePlotDataMap.isEmpty()) {
            // For each area, times are checked in window order and the loop stops at the first
            // that reaches the threshold, so each area records at most one warning time. For
            // example, levels 6.0, 7.5, 8.0 record the 7.5 time. A missing windLevel counts as 0
            // and never warns.
            for (String key : nameDatePlotDataMap.keySet()) {
                for (int j = 0; j < first24Hour.size(); j++) {
                    AreaData.PlotData item = nameDatePlotDataMap.get(key).get(first24Hour.get(j));
                    if (item == null) {
                        continue;
                    }
                    double wind = 0;
                    if (item.getWindLevel() != null) {
                        wind = Double.parseDouble(item.getWindLevel());
                    }
                    if (item.getVisibility() != null) {
                        double vis = Double.parseDouble(item.getVisibility());
                    }
                    if (wind >= WindOtherLevel) {
                        if (item != null) {
                            PlotDataLocation plotDataLocation = new PlotDataLocation();
                            // This continue moves on to the area's next time, so an area without a
                            // base item never gets a warning entry or a waringDate.
                            if (baseDataItemMap.get(key) == null) {
                                continue;
                            }
                            BaseData.BaseDataItem.PointItme pointItme = baseDataItemMap.get(key).getNameLocation();
                            if (pointItme != null) {
                                Location location = new Location("");
                                location.setLatitude(Double.parseDouble(pointItme.getLat()));
                                location.setLongitude(Double.parseDouble(pointItme.getLon()));
                                plotDataLocation.setLocation(location);
                                plotDataLocation.setPlotData(item);
                                plotDataLocation.setAreaCode(key);
                            }
                            warningDateMap.put(plotDataLocation.getAreaCode(), plotDataLocation);
                        }
                        if (wind >= WindOtherLevel) {
                            waringDate.put(key, first24Hour.get(j));
                        }
                        break;
                    }

                }

            }
        }
        // The draw is posted rather than run inline. It happens when myHandler's looper handles
        // message 0, drawing list with warning badges.
        Message message = new Message();
        message.what = 0;
        myHandler.sendMessage(message);
    }

    /**
     * 在后台线程收集指定时间的绘图点位，完成后通知绘制
     */
    public void selectDateTime (final String dateStr) {
        // The label updates at once. The point list is built on a new thread into a local list and
        // handed back as message 1, so only the handler thread replaces list and touches the map.
        dateTimeTv.setText(dateStr);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PlotDataLocation> result = new ArrayList<PlotDataLocation>();
                for (String key : nameDatePlotDataMap.keySet()) {
                    AreaData.PlotData plotData = (nameDatePlotDataMap.get(key)).get(dateStr);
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
     * Created without an explicit Looper, so it binds to the thread that constructs this object.
     * Message 0 draws with warnings, and message 1 replaces list with msg.obj and draws plain
     * markers.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    drawWarningAndWeather();
                    break;
                case 1:
                    list.clear();
                    // What 1 is sent only by selectDateTime, whose obj is the List it built.
                    list.addAll((List<PlotDataLocation>) msg.obj);
                    drawWeatherOnAreas();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 在地图上绘制天气
     */
    private void drawWeatherOnAreas () {
        // An empty list leaves existing markers in place. Otherwise all markers are removed and
        // destroyed, then one is created per point.
        if (list != null && list.size() > 0) {
            if (!mWindMarkers.isEmpty()) {
                for (Marker marker : mWindMarkers) {
                    marker.remove();
                    marker.destroy();
                }
                mWindMarkers.clear();
            }
            mWindMarkerCodes.clear();
            for (int k = 0; k < list.size(); k++) {
                PlotDataLocation plotDataLocation = list.get(k);
                Location location = list.get(k).getLocation();
                AreaData.PlotData plotData = plotDataLocation.getPlotData();
                String code = plotDataLocation.getAreaCode();
                BaseData.BaseDataItem baseDataItem = baseDataItemMap.get(code);
                //绘制渔区数据
                View view = LayoutInflater.from(context).inflate(R.layout.fishing_marker_layout, null);
                TextView windTv = (TextView) view.findViewById(R.id.wind_tv);
                TextView areaTv = (TextView) view.findViewById(R.id.fishing_name_tv);
                ImageView windImg = (ImageView) view.findViewById(R.id.wind_img);
                // A numbered direction selects the prebuilt asset wind_direction/<num>.png.
                // Without one, the wind_arrow drawable is rotated by getWindDirection.
                String direction_num = plotData.getWindDirectionNum();
                Bitmap nBitmapOrg = null;
                if (direction_num != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = context.getAssets().open("wind_direction/" + direction_num + ".png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    nBitmapOrg = BitmapFactory.decodeStream(inputStream);
                } else {
                    nBitmapOrg = BitmapUtils.rotaingImageViewNoRecycl(plotData.getWindDirection(), BitmapFactory.decodeResource(context.getResources(), R.drawable.wind_arrow));
                }
                windImg.setBackgroundDrawable(new BitmapDrawable(nBitmapOrg));
                //设置渔区名称
                areaTv.setText(baseDataItem.getName());
                //设置风力
                windTv.setText(plotData.getWindLevelStr() + "级");
                // Measuring with UNSPECIFIED and laying out at the natural size lets
                // BitmapDescriptorFactory.fromView render this detached view into the marker icon.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                MarkerOptions windOptions = new MarkerOptions();
                windOptions.icon(BitmapDescriptorFactory.fromView(view)).position(getLatLng(location));
                Marker windMarker = mapView.getMap().addMarker(windOptions);
                mWindMarkers.add(windMarker);
                // Records the base item's code, so a tap on this marker resolves the same area as
                // a tap inside its polygon.
                mWindMarkerCodes.put(windMarker, baseDataItem.getCode());
            }
        }
    }

    /**
     * 地图上绘制预报警和天气
     */
    private void drawWarningAndWeather () {
        // Builds markers the same way as drawWeatherOnAreas and adds warning badges. It is the
        // only place hasLoadMapData becomes true, and only when there was at least one point to
        // draw.
        if (list != null && list.size() > 0) {
            if (!mWindMarkers.isEmpty()) {
                for (Marker marker : mWindMarkers) {
                    marker.remove();
                    marker.destroy();
                }
                mWindMarkers.clear();
            }
            mWindMarkerCodes.clear();
            this.hasLoadMapData = true;
            for (int k = 0; k < list.size(); k++) {
                PlotDataLocation plotDataLocation = list.get(k);
                Location location = list.get(k).getLocation();
                AreaData.PlotData plotData = plotDataLocation.getPlotData();
                String code = plotDataLocation.getAreaCode();
                BaseData.BaseDataItem baseDataItem = baseDataItemMap.get(code);
                //绘制渔区数据
                View view = LayoutInflater.from(context).inflate(R.layout.fishing_marker_layout, null);
                LinearLayout markerLl = (LinearLayout) view.findViewById(R.id.content_ll);
                TextView windTv = (TextView) view.findViewById(R.id.wind_tv);
                TextView areaTv = (TextView) view.findViewById(R.id.fishing_name_tv);
                ImageView windImg = (ImageView) view.findViewById(R.id.wind_img);
                ImageView windWaringImg = (ImageView) view.findViewById(R.id.wind_warning_img);
                ImageView visWaringImg = (ImageView) view.findViewById(R.id.vis_warning_img);
                LinearLayout llWarning = (LinearLayout) view.findViewById(R.id.warning_ll);
                visWaringImg.setBackgroundResource(R.drawable.vis_warning_icon);
                windWaringImg.setBackgroundResource(R.drawable.wind_warning_icon);
                //设置风向
                String direction_num = plotData.getWindDirectionNum();
                Bitmap nBitmapOrg = null;
                if (direction_num != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = context.getAssets().open("wind_direction/" + direction_num + ".png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    nBitmapOrg = BitmapFactory.decodeStream(inputStream);
                } else {
                    nBitmapOrg = BitmapUtils.rotaingImageViewNoRecycl(plotData.getWindDirection(), BitmapFactory.decodeResource(context.getResources(), R.drawable.wind_arrow));
                }
                windImg.setBackgroundDrawable(new BitmapDrawable(nBitmapOrg));
                //设置渔区名称
                areaTv.setText(baseDataItem.getName());
                //设置风力
                windTv.setText(plotData.getWindLevelStr() + "级");

                // Areas with an entry in warningDateMap show the warning row with the visibility
                // icon hidden. The wind icon and highlighted marker background appear when that
                // entry's wind is at least 7.4, the same threshold used to record it.
                PlotDataLocation item = warningDateMap.get(plotDataLocation.getAreaCode());
                if (item != null) {
                    llWarning.setVisibility(View.VISIBLE);
                    visWaringImg.setVisibility(View.GONE);
                    if (item.getPlotData().getWindLevel() == null) {
                        windWaringImg.setVisibility(View.GONE);
                    } else {
                        double other = Double.parseDouble(item.getPlotData().getWindLevel());
                        String WindOtherLevel_str = "7.4";
                        double WindOtherLevel = Double.parseDouble(WindOtherLevel_str);
                        if (other >= WindOtherLevel) {
                            windWaringImg.setBackgroundResource(R.drawable.wind_warning_icon);
                            markerLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.seaarea_marker_shape));
                        } else {
                            windWaringImg.setVisibility(View.GONE);
                        }
                    }
                }
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                MarkerOptions windOptions = new MarkerOptions();
                windOptions.icon(BitmapDescriptorFactory.fromView(view)).position(getLatLng(location));
                Marker windMarker = mapView.getMap().addMarker(windOptions);
                mWindMarkers.add(windMarker);
                mWindMarkerCodes.put(windMarker, baseDataItem.getCode());
            }

        }
    }


    /**
     * Returns null for a null point. Otherwise it parses the lat and lon strings, and unparsable
     * text throws NumberFormatException.
     */
    private Location getLocation (BaseData.BaseDataItem.PointItme pointItme) {
        Location location = null;
        if (pointItme != null) {
            location = new Location("");
            location.setLatitude(Double.parseDouble(pointItme.getLat()));
            location.setLongitude(Double.parseDouble(pointItme.getLon()));
        }
        return location;
    }

    /**
     * Each setter replaces the map's previous listener, so repeated calls don't stack handlers.
     */
    private void initListener () {
        weatherSituationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens the last forecast text shown. Nothing happens before any text has
                // arrived.
                if (weatherTxt != null) {
                    showCommonDialog("天气形势描述", weatherTxt);
                }
            }
        });
        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                FileLogger.debug("sMap", "marker点击事件");
                // Only wind markers are handled. Returning true for every marker consumes the tap.
                if (mWindMarkers != null && mWindMarkers.contains(marker)) {
                    // SPECIALTY mode shows the area's full forecast array and its warning time.
                    // The ordinary mode looks up the area's entry in the text forecast by code and
                    // shows that.
                    if (mode == SPECIALTY) { //专享
                        String areaCode = mWindMarkerCodes.get(marker);
                        if (fishingAreas != null) {
                            reDrawAreaLine(areaCode);
                            FishingAreaData fishingAreaData = fishingAreas.getResult().get(areaCode);
                            if (fishingAreaData != null) {
                                mapSingleClick.onSingleTip(fishingAreaData.getArr(), null, baseDataItemMap.get(areaCode).getName(), waringDate.get(areaCode));
                                if (timeaxisListener != null) {
                                    // DateFormat.format accepts the pubTime number as epoch
                                    // milliseconds.
                                    String timeStr = simpleDateFormat.format(fishingAreaData.getPubTime());
                                    timeaxisListener.onShowUpdateTime(timeStr);
                                }
                            }
                        } else {
                            ToastUtil.showShortToast(context, "数据获取中，请稍后");
                        }

                    } else {
                        String areaCode = mWindMarkerCodes.get(marker);
                        if (areaForcastText != null) {
                            reDrawAreaLine(areaCode);
                            List<AreaForcastText.ResultBean.InfosBean> infosBeans = areaForcastText.getResult().getInfos();
                            if (infosBeans != null && infosBeans.size() > 0) {
                                for (int j = 0; j < infosBeans.size(); j++) {
                                    AreaForcastText.ResultBean.InfosBean item = infosBeans.get(j);
                                    if (item.getCode().equals(areaCode)) {
                                        if (mapSingleClick != null)
                                            mapSingleClick.onSingleTip(item, baseDataItemMap.get(areaCode).getName());
                                        break;
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showShortToast(context, "数据获取中，请稍后");
                        }
                    }

                }
                return true;
            }
        });

        mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                FileLogger.error("fishingMap", point.longitude + " " + point.latitude);
                // The first polygon containing the tapped point is used. Taps outside every area
                // do nothing.
                if (mSeaAreas != null && !mSeaAreas.isEmpty()) {
                    Polygon outSea = null;
                    for (Polygon polygon : mSeaAreas) {
                        if (polygon != null && polygon.contains(point)) {
                            outSea = polygon;
                            break;
                        }
                    }
                    FileLogger.debug("sMap", "----->是否点击海区:" + outSea);
                    if (outSea != null) {
                        if (mode == SPECIALTY) { //专享
                            String areaCode = mSeaAreaCodes.get(outSea);
                            if (fishingAreas != null) {
                                reDrawAreaLine(areaCode);
                                FishingAreaData fishingAreaData = fishingAreas.getResult().get(areaCode);
                                // This path also checks for a base item, because polygons are
                                // created even for items that lack a label point and so are
                                // missing from baseDataItemMap.
                                if (fishingAreaData != null && baseDataItemMap.get(areaCode) != null) {
                                    mapSingleClick.onSingleTip(fishingAreaData.getArr(), null, baseDataItemMap.get(areaCode).getName(), waringDate.get(areaCode));
                                    if (timeaxisListener != null) {
                                        String timeStr = simpleDateFormat.format(fishingAreaData.getPubTime());
                                        timeaxisListener.onShowUpdateTime(timeStr);
                                    }
                                }
                            } else {
                                ToastUtil.showShortToast(context, "数据获取中，请稍后");
                            }

                        } else {
                            String areaCode = mSeaAreaCodes.get(outSea);
                            if (areaForcastText != null) {
                                reDrawAreaLine(areaCode);
                                List<AreaForcastText.ResultBean.InfosBean> infosBeans = areaForcastText.getResult().getInfos();
                                if (infosBeans != null && infosBeans.size() > 0) {
                                    for (int j = 0; j < infosBeans.size(); j++) {
                                        AreaForcastText.ResultBean.InfosBean item = infosBeans.get(j);
                                        if (item.getCode().equals(areaCode)) {
                                            if (mapSingleClick != null && baseDataItemMap.get(areaCode) != null)
                                                mapSingleClick.onSingleTip(item, baseDataItemMap.get(areaCode).getName());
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
            }
        });
    }

    private void initMap () {
        zoomToTyphoonArea();
    }

    /**
     * The corners (36,119) and (24,128) give bounds spanning latitude 24–36 and longitude 119–128;
     * include() makes their order irrelevant. The camera fits these bounds with 10 px padding.
     */
    public void zoomToTyphoonArea() {
        LatLng northeast = new LatLng(36, 119);
        LatLng southwest = new LatLng(24, 128);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(northeast);
        builder.include(southwest);
        mapView.getMap().moveCamera(
                CameraUpdateFactory.newLatLngBounds(builder.build(), 10));

    }

    /**
     * 重新绘制区域线
     *
     * @param areaCode
     */
    private void reDrawAreaLine (String areaCode) {
        // The tapped area's outline takes the highlight color and z-index 1000. Others revert to
        // white with z-index equal to their 1-based position, so the third gets 3, keeping the
        // highlight on top while fewer than 1000 outlines exist. A null code resets every outline.
        if (mPolylines != null && !mPolylines.isEmpty()) {
            int i = 0;
            for (Polyline polyline : mPolylines) {
                if (polyline != null) {
                    i++;
                    if (areaCode != null && areaCode.equals(mSeaPolylines.get(polyline))) {
                        polyline.setColor(Color.parseColor("#2595fc"));
                        polyline.setZIndex(1000);
                    } else {
                        polyline.setColor(Color.WHITE);
                        polyline.setZIndex(i);
                    }
                }
            }
        }
    }

    /**
     * Set before any map or marker tap in SPECIALTY mode.
     */
    public void setMapSingleClick(OnMapSingleClick mapSingleClick) {
        this.mapSingleClick = mapSingleClick;
    }

    /**
     * Set before data arrives: fillDateAxis and handleTextData skip their work while it is null.
     */
    public void setTimeaxisListener(TimeaxisListener timeaxisListener) {
        this.timeaxisListener = timeaxisListener;
    }

    /**
     * Read when data is requested and again on every tap, so set it before initCommonData or
     * initUnCommonData.
     */
    public void setMode (int mode) {
        this.mode = mode;
    }

    /**
     * Requires context to be an Activity: it opens NewPasswordActivity and finishes the current
     * one.
     */
    private void goLoginActivity() {
        Intent intent = new Intent(context, NewPasswordActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * 显示天气形势描述或者文本
     * @param title
     * @param content
     */
    protected void showCommonDialog (String title, String content) {
        // Builds a cancelable dialog from common_dialog_layout. The close image dismisses it, and
        // setCancelable lets back dismiss it too.
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.close_img);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        titleTv.setText(title);
        contentTv.setText(content);
        final Dialog dialog = new Dialog(context, R.style.alerm_dialog_style);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
