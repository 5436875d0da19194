/*
 * Sends the home screens' server requests through two MainApi services and turns each reply into
 * calls on the view. Most public methods follow the same path. When DebugConfig.enabled they
 * record a start entry in TestDataCache, then return early when offline or when a stored token is
 * missing. Otherwise they send the call with an anonymous UiSubscriber whose handleData casts the
 * body and forwards it to a local onNext. Static AppConstants.counter and timestamp are shared
 * state that throttle some offline notices across calls. The banner, news and menu loaders save to
 * JsonCache on success and read it back when offline. saveTrackHistory is the only public method
 * that writes locally instead of calling the network.
 */
package com.android.jietian.seaeasily.presenter;

import android.location.Location;
import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.ExitResult;
import com.android.jietian.seaeasily.bean.FeedbackNewResult;
import com.android.jietian.seaeasily.bean.HomeMenuResult;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JBanner;
import com.android.jietian.seaeasily.bean.JCommon;
import com.android.jietian.seaeasily.bean.JFleetShipList;
import com.android.jietian.seaeasily.bean.JNews;
import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.PositioningResult;
import com.android.jietian.seaeasily.bean.ShoreBaseHotResult;
import com.android.jietian.seaeasily.bean.ShoreBaseResult;
import com.android.jietian.seaeasily.bean.TrackPoint;
import com.android.jietian.seaeasily.bean.WindContourIcon;
import com.android.jietian.seaeasily.bean.WindData;
import com.android.jietian.seaeasily.http.request.vo.SosCommonResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.AgreeSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.CancleSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;

import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.cache.JsonCache;
import com.android.jietian.seaeasily.http.api.MainApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.HomeContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.AppInfoUtils;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务请求类
 */
public class SeaRequestPresenter extends BasePresenter<HomeContract.View2> {


    /**
     * Used by every request in this class except loadWindData, which goes through windService
     * instead.
     */
    private MainApi apiService;
    /**
     *     加载大风
     */
    private MainApi windService;

    /**
     * The first argument serves all endpoints but the area wind data; the second is kept only for
     * loadWindData.
     */
    public SeaRequestPresenter(MainApi apiService, MainApi newApiService) {
        this.apiService = apiService;
        this.windService = newApiService;
    }

    /**
     * 获取周边船舰位置
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param token     token
     * @param radius    半径
     */
    public void loadShipPositions(double longitude, double latitude, final String token,
            float radius) {
        // startTime is captured once and passed to every TestDataCache call for this request, so
        // start, parameter and outcome records share the same time and endpoint; those debug
        // records use the presenter's token field, not the token argument.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.SHIP_POSITION_BY_NMI_URL);
        }
        // When the is_ais_offline preference is set, the method returns before the network check,
        // so no error reaches the view and AppConstants.counter is left untouched.
        if (ConfigPreferences.getInstance(AppContext.getContext()).getBoolean2("is_ais_offline")) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.SHIP_POSITION_BY_NMI_URL, "");
            }
            return;
        }
        // Without network the notice is throttled through static AppConstants state: it shows only
        // while fewer than 3 have been shown and at least 60000 ms have passed since the last one.
        // Example: last notice at t, a call at t+30 s shows nothing, a call at t+61 s shows it and
        // counter becomes 1; after the third notice nothing more shows until a call that finds the
        // network resets counter.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            long timestampNew = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && timestampNew >= 60 * 1000) {
                view.onHomeError(AppContext.getContext().getString(R.string.net_disconnect));
                // Advancing timestamp and counter only when a notice is shown keeps the 60 s
                // window measured from the last visible notice rather than from the last offline
                // call.
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.SHIP_POSITION_BY_NMI_URL, "");
            }
            return;
        }
        // Finding the network resets the shared counter, which re-arms the offline notice for this
        // method and for the others that read the same counter.
        AppConstants.counter = 0;
        // This map only mirrors the request for the debug log and is never sent; the call below
        // takes its arguments directly.
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("", radius + "");
            params.put("lat", latitude + "");
            params.put("lon", longitude + "");
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.SHIP_POSITION_BY_NMI_URL, params);
        }
        // request receives the observable from apiService together with the subscriber; handleData
        // casts the body and forwards it to onNext, and showError records the message and reports
        // it.
        request(apiService.getShipPositionByNMI(longitude, latitude, token, radius),
                new UiSubscriber("getShipPositionByNMI") {
                    // The cast is unchecked: a body of another class fails with
                    // ClassCastException, while a null body passes through and is handled in
                    // onNext.
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<AisShipMsg>) t);
                    }

                    // A failure of the call itself is reported through onHomeError, the same
                    // callback that server-reported reasons use further down.
                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime, ApiEndpoints.SHIP_POSITION_BY_NMI_URL, "" +
                                    message);
                        }
                        view.onHomeError(message);
                    }

                    // onNext is a plain method of the anonymous class, not an override, so
                    // handleData is the only path into it.
                    protected void onNext(HttpResult<AisShipMsg> t) {
                        // A null body ends in onLoadError with an empty message rather than in
                        // onHomeError.
                        if (t == null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SHIP_POSITION_BY_NMI_URL, "");
                            }
                            view.onLoadError("");
                            return;
                        }
                        int errorCode = t.getError_code();
                        if (errorCode == 0) {
                            if (DebugConfig.enabled) {
                                // The debug count adds both ship lists and treats a missing list
                                // as zero. Example: 12 ship points and 3 app ship points log "15";
                                // a null result logs a null body with an empty count.
                                int size = 0;//数量
                                String result = null;
                                String count = "";
                                if (t.getResult() != null) {
                                    // IgnoreErrorGetter tells fastjson to skip getters that throw,
                                    // so one failing getter does not stop the debug body from
                                    // being written.
                                    result = JSON.toJSONString(t.getResult(), SerializerFeature.IgnoreErrorGetter);
                                    if (t.getResult().getShipPoints() != null) {
                                        size += t.getResult().getShipPoints().size();
                                    }
                                    if (t.getResult().getAppShipPoints() != null) {
                                        size += t.getResult().getAppShipPoints().size();
                                    }
                                    count = "" + size;
                                }
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SHIP_POSITION_BY_NMI_URL, result, count);
                            }
                            // Only error_code decides success here; the result is handed to
                            // onAisShipMsg even when it is null.
                            view.onAisShipMsg(t.getResult());
                        } else if (errorCode == 90) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SHIP_POSITION_BY_NMI_URL, "");
                            }
                            handleTokenExpired();
                        } else {
                            // A null or empty reason is replaced by an empty string before it is
                            // logged and shown.
                            String reason = t.getReason();
                            if (reason == null || reason.isEmpty()) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SHIP_POSITION_BY_NMI_URL, reason);
                            }
                            view.onHomeError(reason);
                        }
                    }

                });

    }

    /**
     * 获取指定区域风力数据
     *
     * @param token   token
     * @param areaIds 特定区域
     * @param sign    sign
     */
    public void loadWindData(final String token, String areaIds, String sign) {
        // When offline this method always reports net_disconnect through onLoadError, with no
        // throttling, and it resets the shared counter once the network is available.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.WIND_AREA_DATA_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.WIND_AREA_DATA_URL, "");
            }
            view.onLoadError(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        AppConstants.counter = 0;
        // The logged timestamp is taken here for the debug record only; the request itself sends
        // token, areaIds and sign.
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("timestamp",System.currentTimeMillis()+"" );
            params.put("sign", sign);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.WIND_AREA_DATA_URL, params);
        }
        // This is the only call that goes through windService.
        request(windService.getWindAreaData(token, areaIds, sign),
                new UiSubscriber("getWindAreaData1_0_0") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<WindData>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.WIND_AREA_DATA_URL, "" +
                                    message);
                        }
                        view.onLoadError(message);
                    }

                    // A null body and any code other than 0 or 90 both end in onLoadError; code 0
                    // passes the WindData result on even when it or its data list is null.
                    protected void onNext(HttpResult<WindData> t) {
                        if (t == null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.WIND_AREA_DATA_URL, "");
                            }
                            view.onLoadError("");
                            return;
                        }
                        int errorCode = t.getError_code();
                        if (errorCode == 0) {
                            if (DebugConfig.enabled) {
                                // The debug count is the size of the data list; with a null result
                                // or list, success is logged with no body and an empty count.
                                if (t.getResult() != null && t.getResult()
                                        .getData() != null) {
                                    TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.WIND_AREA_DATA_URL,
                                            JSON.toJSONString(t.getResult(), SerializerFeature.IgnoreErrorGetter), "" + t.getResult().getData().size());
                                } else {
                                    TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.WIND_AREA_DATA_URL, null, "");
                                }
                            }
                            view.onWindDataLoaded(t.getResult());
                        } else if (errorCode == 90) {
                            // Token expiry on this endpoint is also written to FileLogger under
                            // the sMap tag before handleTokenExpired runs.
                            FileLogger.debug("sMap", "---->请求大风TOKEN失效<-----");
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.WIND_AREA_DATA_URL, "");
                            }
                            handleTokenExpired();
                        } else {
                            String reason = t.getReason();
                            if (reason == null || reason.isEmpty()) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.WIND_AREA_DATA_URL, "" + reason);
                            }
                            view.onLoadError(reason);
                        }
                    }
                });

    }

    /**
     * 上传经纬度
     *
     * @param token            token
     * @param longitude        经度
     * @param latitude         纬度
     * @param courseOverGround 对地航向
     * @param speedOverGround  对地航速
     */
    public void uploadPosition(String token, String longitude, String latitude,
            String courseOverGround, String speedOverGround) {
        // Position upload reaches the view only when it is offline before sending. Once the call
        // is sent, every outcome is only logged to FileLogger or the debug cache, apart from code
        // 90, which calls handleTokenExpired.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.POSITIONING_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.POSITIONING_URL, "");
            }
            view.onLoadError(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        AppConstants.counter = 0;
        // These parameters are for the debug record only; the request sends the given strings
        // without parsing or validating them.
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("", latitude);
            params.put("lon", longitude);
            params.put("courseOverGround", courseOverGround);
            params.put("speedOverGround", speedOverGround);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.POSITIONING_URL, params);
        }
        // Arguments go in the order token, longitude, latitude, course, speed; swapping longitude
        // and latitude here would not be caught, because all of them are Strings.
        request(apiService.positioning(token, longitude, latitude, courseOverGround, speedOverGround),
                new UiSubscriber("positioning") {
                    @Override
                    protected void handleData(Object t) {

                        // A null body survives the cast and is ignored silently in onNext, apart
                        // from the debug record.
                        onNext((HttpResult<PositioningResult>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.POSITIONING_URL, "" + message);
                        }
                        // Transport failures are written under the sLocation tag and are never
                        // shown to the user.
                        FileLogger.error("sLocation", "上传经纬度失败:" + message);
                    }

                    protected void onNext(HttpResult<PositioningResult> t) {
                        if (t == null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.POSITIONING_URL, "");
                            }
                            return;
                        }
                        int errorCode = t.getError_code();
                        // On success nothing reaches the view; the upload is fire-and-forget from
                        // the caller's side.
                        if (errorCode == 0) {
                            FileLogger.error("上传经纬度：", "");
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.POSITIONING_URL, null, "");
                            }
                        } else if (errorCode == 90) {
                            FileLogger.debug("sMap", "");
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.POSITIONING_URL, "");
                            }
                            handleTokenExpired();

                        } else {
                            FileLogger.error("上传经纬度：", "");
                            if (DebugConfig.enabled) {
                                String reason = "";
                                // The server reason is read only to fill the debug record.
                                if (!StringUtils.isEmpty(t.getReason())) {
                                    reason = t.getReason();
                                }
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.POSITIONING_URL, "" + reason);
                            }
                        }
                    }
                });
    }

    /**
     * 获取风力等值线图标
     *
     * @param forecastTime 预测时效
     * @param type         类型
     */
    public void loadWindContour(final String forecastTime, final String type) {
        // The contour request sends only forecastTime; type is never sent and is only passed back
        // to the view with each callback.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.CONTOUR_URL);
        }
        // The offline notice reads the same counter and 60 s window as loadShipPositions but
        // neither advances timestamp nor increments counter here, so its visibility follows the
        // state left by other methods.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            long timestampNew = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && timestampNew >= 60 * 1000) {
                view.onHomePairError(AppContext.getContext().getString(R.string.net_disconnect), type);
            }
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime,  ApiEndpoints.CONTOUR_URL, "");
            }
            return;
        }
        AppConstants.counter = 0;
        // No parameter record is written for this call; the debug start entry is followed directly
        // by success or failure.
        request(apiService.getWindContourIcon(forecastTime),
                new UiSubscriber("getWindContour") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((WindContourIcon) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.CONTOUR_URL, "" + message);
                        }
                        view.onHomePairError(message, type);
                    }

                    // Any non-null WindContourIcon counts as success, because this response has no
                    // error_code to test; a null body is reported as missing wind data for that
                    // forecast time.
                    protected void onNext(WindContourIcon t) {
                        if (t != null) {
                            if (DebugConfig.enabled) {
                                // The debug record stores forecastTime in both the body and the
                                // count slot instead of the icon payload.
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.CONTOUR_URL, forecastTime, "" + forecastTime);
                            }
                            view.onWindContourIcon(t, type);
                        } else {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.CONTOUR_URL, "" + forecastTime);
                            }
                            view.onHomePairError("没有该时次大风数据", type);
                        }

                    }
                });
    }

    /**
     * 保存航迹点至本地数据库
     *
     * @param trackPointList 航迹点集合
     * @param mTrackPointDao 数据库
     */
    public void saveTrackHistory(RouteStore mTrackPointDao,
            List<Point> trackPointList)
    {
        // 保存当前航迹信息
        long startTime = System.currentTimeMillis();
        // Points are written through the given RouteStore; there is no network check because
        // nothing is sent to a server.
        if (DebugConfig.enabled) {
            TestDataCache.startOperation(token, startTime,  "db://track_history", "add", "");
        }
        // A null or empty list saves nothing and only logs a failed operation in debug mode;
        // mTrackPointDao is used only inside this branch, so it must be non-null whenever points
        // are given.
        if (trackPointList != null && trackPointList.size() > 0) {
            // One Date is taken before the loop, so every point saved by one call shares the same
            // trackId (its epoch milliseconds as a string) and the same name (formatted as
            // yyyy-MM-dd HH:mm:ss). Example: 3 points saved in one call get one trackId, while a
            // later call starts a new one.
            Date currentDate = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr = df.format(currentDate);
            for (int i = 0; i < trackPointList.size(); i++)
            {
                TrackPoint trackPoint = new TrackPoint();
                // The point time is read on each pass, so it can be a little later than the
                // instant used for trackId.
                trackPoint.setTime(System.currentTimeMillis());
                // Point keeps latitude in y and longitude in x, so y feeds setLat and x feeds
                // setLon.
                trackPoint.setLat(trackPointList.get(i).y);
                trackPoint.setLon(trackPointList.get(i).x);
                trackPoint.setTrackId(currentDate.getTime() + "");
                trackPoint.setName(dateStr + "");
                trackPoint.setCollection(0);
                mTrackPointDao.saveTrackPoint(trackPoint);
            }
            if (DebugConfig.enabled) {
                // The success log serializes the input Point list, not the TrackPoint rows built
                // from it.
                TestDataCache.finishOperation(token, startTime,  "db://track_history", JSON.toJSONString(trackPointList, SerializerFeature.IgnoreErrorGetter), "保存数据到本地数据库");
            }
        } else {
            if (DebugConfig.enabled) {
                TestDataCache.failOperation(token, startTime,  "db://track_history", "保存数据为空");
            }
        }
    }

    /**
     * 获取岸基类型
     *
     * @param token token
     */
    public void loadShoreBaseClasses(final String token) {
        // Loading shore-base classes does not touch AppConstants.counter and reports
        // net_disconnect through onShoreTypesError when offline.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.SHORE_BASED_CLASS_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.SHORE_BASED_CLASS_URL, "");
            }
            view.onShoreTypesError(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.SHORE_BASED_CLASS_URL, params);
        }
        request(apiService.getShoreBasedClass(token),
                new UiSubscriber("getShoreBasedClass") {
                    @Override
                    protected void handleData(Object t) {
                        // The body is cast straight to ShoreBaseResult, which carries error_code
                        // and result itself instead of being wrapped in HttpResult.
                        onNext((ShoreBaseResult) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SHORE_BASED_CLASS_URL, "" + message);
                        }
                        view.onShoreTypesError(message);
                    }

                    // The body is read without a null check. Success needs error_code 0 and a
                    // non-null result; every other case, code 90 included, goes to
                    // onShoreTypesError with the server reason.
                    protected void onNext(ShoreBaseResult shoreBaseResult) {
                        if (shoreBaseResult.getError_code() == 0 && shoreBaseResult.getResult() != null) {
                            if (DebugConfig.enabled) {
                                // The debug count is the size of the returned result.
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SHORE_BASED_CLASS_URL, JSON
                                        .toJSONString(shoreBaseResult.getResult(), SerializerFeature.IgnoreErrorGetter), "" + shoreBaseResult
                                        .getResult().size());
                            }
                            view.onShoreTypesLoaded(shoreBaseResult.getResult());
                        } else {
                            String reason = shoreBaseResult.getReason();
                            if (StringUtils.isEmpty(reason)) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SHORE_BASED_CLASS_URL, "" + reason);
                            }
                            view.onShoreTypesError(reason);
                        }
                    }

                });
    }

    /**
     * 获取默认岸基类型
     *
     * @param token token
     */
    public void loadDefaultShoreBaseClass(final String token) {
        // Works like loadShoreBaseClasses for the default classes, but reports through
        // onShoreBasesLoaded and onShoreBasesError and parses a ShoreBaseHotResult.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.DEFAULT_SHORE_BASED_CLASS_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.DEFAULT_SHORE_BASED_CLASS_URL, "");
            }
            view.onShoreBasesError(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.DEFAULT_SHORE_BASED_CLASS_URL, params);
        }
        request(apiService.getDefaultShoreBasedClass(token),
                new UiSubscriber("getDefaultShoreBasedClass") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((ShoreBaseHotResult) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.DEFAULT_SHORE_BASED_CLASS_URL, "" + message);
                        }
                        view.onShoreBasesError(message);
                    }

                    // As in loadShoreBaseClasses, code 90 is not treated separately; only
                    // error_code 0 with a non-null result counts as success.
                    protected void onNext(ShoreBaseHotResult shoreBaseHotResult) {
                        if (shoreBaseHotResult.getError_code() == 0 && shoreBaseHotResult.getResult() != null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.DEFAULT_SHORE_BASED_CLASS_URL, JSON
                                        .toJSONString(shoreBaseHotResult.getResult(), SerializerFeature.IgnoreErrorGetter), "" + shoreBaseHotResult
                                        .getResult().size());
                            }
                            view.onShoreBasesLoaded(shoreBaseHotResult.getResult());
                        } else {
                            String reason = shoreBaseHotResult.getReason();
                            if (StringUtils.isEmpty(reason)) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.DEFAULT_SHORE_BASED_CLASS_URL, "" + reason);
                            }
                            view.onShoreBasesError(reason);
                        }
                    }

                });

    }

    /**
     * 提交 海难申报
     *
     * @param token      token
     * @param longitude  经度
     * @param latitude   纬度
     * @param sosClassId 岸基typeid
     * @param reason     求救原因
     * @param startDate  求救时间
     */
    public void submitSos(String token, String longitude, String latitude, String sosClassId,
            String reason, String startDate) {
        // SOS submission reports offline through onSubmitSosError with an empty message and does
        // not reset the shared counter.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.SUBMIT_SOS_URL);
        }
        //发起SOS
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.SUBMIT_SOS_URL, "");
            }
            view.onSubmitSosError("");
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("", sosClassId);
            params.put("reason", reason);
            params.put("lon", longitude);
            params.put("lat", latitude);
            params.put("startDate", startDate);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.SUBMIT_SOS_URL, params);
        }
        // Arguments go in the order token, longitude, latitude, sosClassId, reason, startDate;
        // inside onNext the name reason is a new local holding the server reason, which shadows
        // this reason argument.
        request(apiService.submitSos(token, longitude, latitude, sosClassId, reason, startDate),
                new UiSubscriber("submitSos") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<SubmitSosResult>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SUBMIT_SOS_URL, "" + message);
                        }
                        view.onSubmitSosError(message);
                    }

                    protected void onNext(HttpResult<SubmitSosResult> t) {
                        // Success needs error_code 0, a non-null result and result.isSuccess(); a
                        // result marked unsuccessful is reported through onSubmitSosError with the
                        // outer HttpResult reason, not with a message from the result.
                        if (t.getError_code() == 0 && t.getResult() != null
                                && t.getResult().isSuccess()) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SUBMIT_SOS_URL, JSON
                                        .toJSONString(t.getResult()), "");
                            }
                            view.onSubmitSosResult(t.getResult());
                        } else {
                            String reason = t.getReason();
                            // Only null is replaced here; an empty server reason is passed on
                            // unchanged.
                            if (reason == null) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SUBMIT_SOS_URL, "" + reason);
                            }
                            view.onSubmitSosError(reason);
                        }
                    }

                });
    }

    /**
     * 提交 同意救援
     *
     * @param token      token
     * @param sosId      海难ID
     * @param startDate  发起时间
     * @param rescueCode rescueCode
     */
    public void agreeSos(String token, String sosId, String startDate, String rescueCode) {
        // Agreeing to a rescue uses the token argument as given, with no check against the stored
        // preference, and reports offline with an empty message.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.AGREE_SOS_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.AGREE_SOS_URL, "");
            }
            view.onAgreeSosError("");
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("", sosId);
            params.put("startDate", startDate);
            params.put("rescueCode", rescueCode);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.AGREE_SOS_URL, params);
        }
        request(apiService.agreeSos(token, sosId, startDate, rescueCode),
                new UiSubscriber("agreeSos") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<AgreeSosResult>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.AGREE_SOS_URL, "" + message);
                        }
                        view.onAgreeSosError(message);
                    }

                    protected void onNext(HttpResult<AgreeSosResult> shoreBaseResult) {
                        // The result is logged with an empty tag before any check; string
                        // concatenation prints a null result as "null".
                        FileLogger.debug("", "同意救援结果:" + shoreBaseResult.getResult());
                        // Unlike submitSos, isSuccess() is not consulted: any non-null result with
                        // code 0 goes to onAgreeSosResult.
                        if (shoreBaseResult.getError_code() == 0 && shoreBaseResult.getResult() != null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.AGREE_SOS_URL, JSON
                                        .toJSONString(shoreBaseResult.getResult()), "");
                            }
                            view.onAgreeSosResult(shoreBaseResult.getResult());
                        } else {
                            String reason = shoreBaseResult.getReason();
                            if (StringUtils.isEmpty(reason)) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.AGREE_SOS_URL, "" + reason);
                            }
                            view.onAgreeSosError(reason);
                        }
                    }

                });

    }

    /**
     * 提交 取消救援
     *
     * @param token      token
     * @param endDate    结束时间
     * @param sosId      海难ID
     * @param rescueCode rescueCode
     */
    public void cancelSos(String token, String endDate, final String sosId,
            final String rescueCode) {
        // Callers must pass endDate before sosId, which is the reverse of agreeSos, where sosId
        // comes before startDate; every argument is a String, so a swap is not caught at compile
        // time.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.CANCEL_SOS_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.CANCEL_SOS_URL, "");
            }
            view.onCancelSosError("");
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("", sosId);
            params.put("endDate", endDate);
            params.put("rescueCode", rescueCode);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.CANCEL_SOS_URL, params);
        }
        request(apiService.cancelSos(token, endDate, sosId, rescueCode),
                new UiSubscriber("cancelSos") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<CancleSosResult>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.CANCEL_SOS_URL, "" + message);
                        }
                        view.onCancelSosError(message);
                    }

                    protected void onNext(HttpResult<CancleSosResult> httpResult) {
                        // As with agreeSos, success needs only code 0 and a non-null result; the
                        // result's own success flag is not checked.
                        if (httpResult.getError_code() == 0 && httpResult.getResult() != null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.CANCEL_SOS_URL, JSON
                                        .toJSONString(httpResult.getResult()), "");
                            }
                            view.onCancelSosResult(httpResult.getResult());
                        } else {
                            String reason = httpResult.getReason();
                            if (reason == null) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.CANCEL_SOS_URL, "" + reason);
                            }
                            view.onCancelSosError(reason);
                        }
                    }

                });
    }

    /**
     * 发送消息
     *
     * @param token token
     */
    public void sendMessage(String token, final String sosId, final String messageCode, String receiveMemberId,
            String type, String content, String sendTime) {
        // messageCode is passed back with every callback, success or error, and is declared final
        // so the anonymous subscriber can capture it.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.SEND_SOS_MSG_URL);
        }
        //发送MSG
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.SEND_SOS_MSG_URL, "");
            }
            view.onSendMessageError(messageCode, "");
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("", sosId);
            params.put("messageCode", messageCode);
            params.put("receiveMemberId", receiveMemberId);
            params.put("type", type);
            params.put("content", content);
            params.put("sendTime", sendTime);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.SEND_SOS_MSG_URL, params);
        }
        // The arguments go in the order token, sosId, messageCode, receiveMemberId, type, content,
        // sendTime; none of them is validated before sending.
        request(
                apiService.sendMsg(token, sosId, messageCode, receiveMemberId, type, content, sendTime),
                new UiSubscriber("sendMsg") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<SosCommonResult>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SEND_SOS_MSG_URL, "" + message);
                        }
                        view.onSendMessageError(messageCode, message);
                    }

                    protected void onNext(HttpResult<SosCommonResult> httpResult) {
                        // Success also requires result.isSuccess(), and only the result's msg text
                        // reaches onSendMessageSuccess, not the whole result.
                        if (httpResult.getError_code() == 0
                                && httpResult.getResult() != null && httpResult.getResult().isSuccess()) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SEND_SOS_MSG_URL, JSON
                                        .toJSONString(httpResult.getResult()), "");
                            }
                            view.onSendMessageSuccess(messageCode, httpResult.getResult().getMsg());
                        } else {
                            String reason = httpResult.getReason();
                            if (reason == null) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SEND_SOS_MSG_URL, "" + reason);
                            }
                            view.onSendMessageError(messageCode, reason);
                        }
                    }

                });
    }

    /**
     * 岸基申报
     *
     * @param token        token
     * @param sosId        海难ID
     * @param reason       原因
     * @param contactPhone 联系电话
     */
    public void reportSos(String token, String sosId, final String reason, String contactPhone) {
        // Offline reports net_disconnect; inside onNext the local reason holds the server reason
        // and shadows this reason argument.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.REPORT_SOS_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.REPORT_SOS_URL, "");
            }
            view.onReportSosError(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("", sosId);
            params.put("reason", reason);
            params.put("contactPhone", contactPhone);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.REPORT_SOS_URL, params);
        }
        request(apiService.reportSos(token, sosId, reason, contactPhone),
                new UiSubscriber("reportSos") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<SosReportResult>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.REPORT_SOS_URL, "" + message);
                        }
                        view.onReportSosError(message);
                    }

                    // Two levels decide the outcome. First error_code must be 0 with a result;
                    // then result.isSuccess() chooses between onSosReportResult and an error
                    // carrying the result's msg. A non-zero code reports the HttpResult reason
                    // instead.
                    protected void onNext(HttpResult<SosReportResult> httpResult) {
                        if (httpResult.getError_code() == 0
                                && httpResult.getResult() != null) {
                            SosReportResult result = httpResult.getResult();
                            if (result.isSuccess()) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.REPORT_SOS_URL, JSON
                                            .toJSONString(httpResult.getResult()), "");
                                }
                                view.onSosReportResult(result);
                            } else {
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.REPORT_SOS_URL, "" + result.getMsg());
                                }
                                view.onReportSosError(result.getMsg());
                            }
                        } else {
                            String reason = httpResult.getReason();
                            if (reason == null) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.REPORT_SOS_URL, "" + reason);
                            }
                            view.onReportSosError(reason);
                        }
                    }

                });
    }

    /**
     * 保存船队中的船
     *
     * @param fleetGroupIds 船队
     * @param mmsi          mmsi
     * @param name          name
     * @param cnName        cnName
     * @param callsign      callsign
     * @param captain       captain
     * @param phone         phone
     */
    public void saveFleetShip(String fleetGroupIds, String mmsi, String name, String cnName,
            String callsign, String captain, String phone) {
        // Any caller token is ignored: the token is read from ConfigPreferences. The checks run in
        // the order token, then mmsi, then network, so a missing token calls handleTokenExpired
        // even when the device is offline.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL);
        }
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
            }
            handleTokenExpired();
            return;
        }
        // An empty mmsi is rejected with an empty message before the network is used.
        if (StringUtils.isEmpty(mmsi)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
            }
            view.onSaveFleetShipError("");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
            }
            view.onSaveFleetShipError(AppContext.getContext().getResources().getString(R.string.net_disconnect));
            return;
        }
        // The debug record logs startTime as the timestamp, while the request below takes a new
        // System.currentTimeMillis(), so the two values can differ slightly.
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("timestamp",startTime+"");
            params.put("fleetShipId", null);
            params.put("fleetGroupIds", fleetGroupIds);
            params.put("mmsi", mmsi);
            params.put("name", name);
            params.put("cnName", cnName);
            params.put("callsign", callsign);
            params.put("captain", captain);
            params.put("phone", phone);
            params.put("remark", null);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.SAVE_FLEET_SHIP_URL, params);
        }
        // fleetShipId and remark are sent as null; every other field is passed as given, and the
        // timestamp goes as a decimal string.
        request(
                apiService.saveFleetShip(token,System.currentTimeMillis()+"",null, fleetGroupIds, mmsi, name, cnName,
                        callsign,
                        captain,
                        phone,null),
                new UiSubscriber("saveFleetShip") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<JCommon>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                        }
                        view.onSaveFleetShipError(message);
                    }

                    protected void onNext(HttpResult<JCommon> httpResult) {
                        if (httpResult == null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                            }
                            view.onSaveFleetShipError("");
                            return;
                        }
                        // With code 0 and a result, success is written to the debug log before
                        // isSuccess() splits the outcome, and the view then gets
                        // onSaveFleetShipSuccess or onSaveFleetShipError with the result's msg.
                        if (httpResult.getError_code() == 0
                                && httpResult.getResult() != null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SAVE_FLEET_SHIP_URL, JSON
                                        .toJSONString(httpResult.getResult()), "");
                            }
                            if (httpResult.getResult().isSuccess()) {
                                view.onSaveFleetShipSuccess(httpResult.getResult().getMsg());
                            } else view.onSaveFleetShipError(httpResult.getResult().getMsg());
                        } else if (httpResult.getError_code() == 90) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                            }
                            FileLogger.debug("sMap", "");
                            handleTokenExpired();
                        } else {
                            String reason = httpResult.getReason();
                            if (reason == null || reason.isEmpty()) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.SAVE_FLEET_SHIP_URL, "" + reason);
                            }
                            view.onSaveFleetShipError(reason);
                        }
                    }

                });
    }

    /**
     * 获取船舶列表
     *
     * @param fleetGroupId 船队ID
     */
    public void loadFleetShips(int fleetGroupId) {
        // As in saveFleetShip, the token comes from preferences and is checked before the network.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL);
        }
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.FLEET_SHIP_LIST_URL, "");
            }
            handleTokenExpired();
            return;
        }
        // Negative group ids are rejected with an empty message; 0 and above are sent as decimal
        // strings, so 7 becomes "7".
        if (fleetGroupId < 0) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.FLEET_SHIP_LIST_URL, "");
            }
            view.onFleetShipsError("");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.FLEET_SHIP_LIST_URL, "");
            }
            view.onFleetShipsError(AppContext.getContext().getResources().getString(R.string.net_disconnect));
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("timestamp", startTime+"");
            params.put("fleetGroupId", fleetGroupId+"");
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.FLEET_SHIP_LIST_URL, params);
        }
        // The call sends the token, a new millisecond timestamp as a string and the group id
        // string, in that order.
        request(apiService.getFleetShipList(token,System.currentTimeMillis()+"", fleetGroupId+""),
                new UiSubscriber("getShip") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<JFleetShipList>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.FLEET_SHIP_LIST_URL, "");
                        }
                        view.onFleetShipsError(message);
                    }

                    protected void onNext(
                            HttpResult<JFleetShipList> jSearchPortHttpResult) {
                        // Unlike several handlers above, this one handles a null body itself and
                        // reports a fixed message.
                        if (jSearchPortHttpResult == null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.FLEET_SHIP_LIST_URL, "");
                            }
                            view.onFleetShipsError("获取船列表为空");
                            return;
                        }
                        // On success only the fleetShips list goes to the view, not the whole
                        // JFleetShipList.
                        if (jSearchPortHttpResult.getError_code() == 0 && jSearchPortHttpResult.getResult() != null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.FLEET_SHIP_LIST_URL, JSON
                                        .toJSONString(jSearchPortHttpResult.getResult()), ""
                                        + jSearchPortHttpResult.getResult().getFleetShips().size());
                            }
                            view.onFleetShipsLoaded(jSearchPortHttpResult.getResult().getFleetShips());
                        } else if (jSearchPortHttpResult.getError_code() == 90) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.FLEET_SHIP_LIST_URL, "");
                            }
                            FileLogger.debug("sMap", "");
                            handleTokenExpired();

                        } else {
                            String reason = jSearchPortHttpResult.getReason();
                            if (reason == null || reason.isEmpty()) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.FLEET_SHIP_LIST_URL, "");
                            }
                            view.onFleetShipsError(reason);
                        }
                    }

                });
    }

    /**
     * 退出登录
     *
     * @param token token
     */
    public void exitApp(String token) {
        // Logout uses the token argument and sends the timestamp as a long, unlike the fleet
        // calls, which send it as a string.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.EXIT_APP_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.EXIT_APP_URL, "");
            }
            view.onExitError(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        AppConstants.counter = 0;
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("timeStamp", System.currentTimeMillis()+"");
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.EXIT_APP_URL, params);
        }
        request(apiService.exitApp(token,System.currentTimeMillis()),
                new UiSubscriber("exitApp") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<ExitResult>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.EXIT_APP_URL, "" + message);
                        }
                        view.onExitError(message);
                    }

                    // A null body reports a fixed message; a reply that is not successful passes
                    // getReason() to onExitError unchanged, with no replacement of null.
                    protected void onNext(HttpResult<ExitResult> httpResult) {
                        if (httpResult != null) {
                            // Success needs code 0, a result and result.isSuccess(); anything
                            // short of that counts as a failed logout.
                            if (httpResult.getError_code() == 0 && httpResult.getResult() != null
                                    && httpResult.getResult().isSuccess()) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.EXIT_APP_URL, JSON
                                            .toJSONString(httpResult.getResult()), "");
                                }
                                // A successful logout is reported by calling view.showLoading()
                                // instead of a dedicated exit callback.
                                view.showLoading();
                            } else {
                                if (DebugConfig.enabled) {
                                    if (StringUtils.isEmpty(httpResult.getReason())) {
                                        TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.EXIT_APP_URL, "");
                                    } else {
                                        TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.EXIT_APP_URL, "" + httpResult.getReason());
                                    }
                                }
                                view.onExitError(httpResult.getReason());
                            }
                        } else {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.EXIT_APP_URL, "");
                            }
                            view.onExitError("退出登录返回信息为空");
                        }
                    }

                });

    }

    /**
     * 上传意见或建议
     *
     * @param pointsTitle   标题
     * @param markerJson    点集
     * @param pointsContent 内容
     */
    public void submitFeedback(String pointsTitle, String markerJson, String pointsContent) {
        // Feedback needs a stored token first and the network second; offline it reports an empty
        // message rather than net_disconnect.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.POST_POI_INFO_URL);
        }
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.POST_POI_INFO_URL, "");
            }
            handleTokenExpired();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.POST_POI_INFO_URL, "");
            }
            view.onFeedbackError("");
            return;
        }
        String title;
        String pointsStr;
        // The title is set to an empty string when it is empty or missing, so getFeedbackType
        // never receives null.
        if (StringUtils.isEmpty(pointsTitle))
            title = "";
        else
            title = pointsTitle;
        // Without markerJson the current location becomes a single point string
        // "longitude,latitude,-999"; longitude 121.5 and latitude 31.2 give "121.5,31.2,-999".
        // With no location available the points string is empty.
        if (StringUtils.isEmpty(markerJson)) {
            Location location = LocationService.getInstance().getCurrentLocation();
            if (location == null)
                pointsStr = "";
            else
                pointsStr = location.getLongitude() + "," + location.getLatitude() + "," +
                        "-999";
        } else
            pointsStr = markerJson;
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("name", title);
            // getFeedbackType is called here for the log and again for the request, both times
            // with the same title, so both give the same type.
            params.put("type", getFeedbackType(title));
            params.put("pointsStr", pointsStr);
            params.put("remark", pointsContent);
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.POST_POI_INFO_URL, params);
        }
        // The call sends token, title, the mapped type, the points string and pointsContent;
        // pointsContent is passed as given.
        request(apiService
                        .postPoiInfo(token, title, getFeedbackType(title), pointsStr, pointsContent),
                new UiSubscriber("feedback") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<FeedbackNewResult>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.POST_POI_INFO_URL, "" + message);
                        }
                        view.onFeedbackError(message);
                    }

                    protected void onNext(HttpResult<FeedbackNewResult> httpResult) {
                        // A null body is handled here and reported with a fixed message through
                        // onFeedbackError.
                        if (httpResult == null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.POST_POI_INFO_URL, "");
                            }
                            view.onFeedbackError("上传意见或建议失败");
                            return;
                        }
                        if (httpResult.getError_code() == 0
                                && httpResult.getResult() != null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.POST_POI_INFO_URL, JSON
                                        .toJSONString(httpResult.getResult()), "");
                            }
                            view.onFeedbackResult(httpResult.getResult());
                        } else if (httpResult.getError_code() == 90) {
                            FileLogger.debug("sMap", "---->上传意见或建议TOKEN失效<-----");
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.POST_POI_INFO_URL, "");
                            }
                            handleTokenExpired();

                        } else {
                            String reason = httpResult.getReason();
                            if (reason == null || reason.isEmpty()) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.POST_POI_INFO_URL, "" + reason);
                            }
                            view.onFeedbackError(reason);
                        }
                    }
                });
    }

    /**
     * 获取运营信息广告栏
     */
    public void loadBanners() {
        // The network is checked before the token here, so cached banners can be shown offline
        // even when no token is stored.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.BANNERS_BY_CHANNEL_CODE_URL);
        }
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.APP_UTILS_INDEX_LIST_URL, "");
            }
            // The key home/banner holds the JSON banner list saved by the last successful load;
            // when the cache returns null the view gets onBannersError instead.
            List<JBanner.Banner> banners =  JsonCache.loadList(JBanner.Banner.class, "home/banner");
            if(banners!=null){
                FileLogger.debug("sCache", "首页Banner:使用缓存数据");
                view.onBannersLoaded(banners);
            }else {
                view.onBannersError("");
            }
            return;
        }
        // Once online, an empty stored token calls handleTokenExpired and sends nothing.
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (StringUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.BANNERS_BY_CHANNEL_CODE_URL, "");
            }
            handleTokenExpired();
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("timestamp",System.currentTimeMillis()+"");
            params.put("channelCode","F_HOME_INDEX");
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.BANNERS_BY_CHANNEL_CODE_URL, params);
        }
        // The channel code F_HOME_INDEX is fixed, and the timestamp is a new long rather than
        // startTime.
        request(apiService.getBannersByChannelCode(token,System.currentTimeMillis(),"F_HOME_INDEX"),
                new UiSubscriber("getBanner") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<JBanner>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.BANNERS_BY_CHANNEL_CODE_URL, "" + message);
                        }
                        view.onBannersError(message);
                    }

                    protected void onNext(HttpResult<JBanner> httpResult) {
                        if (httpResult.getError_code() == 0
                                && httpResult.getResult() != null) {
                            // With code 0 and a result, isSuccess() decides between caching and
                            // showing the banners or passing a null list to the view; in the
                            // second case the cache keeps its earlier content.
                            if (httpResult.getResult().isSuccess()) {
                                if (DebugConfig.enabled) {
                                    if (httpResult.getResult().getBanners() != null)
                                        TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.BANNERS_BY_CHANNEL_CODE_URL, JSON
                                                .toJSONString(httpResult.getResult()), "" +httpResult.getResult().getBanners().size());
                                    else
                                        TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.BANNERS_BY_CHANNEL_CODE_URL, JSON
                                                .toJSONString(httpResult.getResult()), "");
                                }
                                // 本地缓存数据
                                JsonCache.saveJson("home/banner",JSON.toJSONString(httpResult.getResult().getBanners()));
                                // The view receives the same banner list that was just written to
                                // the cache, so a later offline call shows exactly this list.
                                view.onBannersLoaded(httpResult.getResult().getBanners());

                            } else {
                                if (DebugConfig.enabled) {
                                    TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.BANNERS_BY_CHANNEL_CODE_URL, JSON
                                            .toJSONString(httpResult.getResult()), "");
                                }
                                view.onBannersLoaded((List<JBanner.Banner>) null);
                            }
                        } else {
                            // A non-zero code or a missing result reports the server reason, or an
                            // empty string when that reason is null.
                            String reason = "";
                            if (httpResult.getReason() != null)
                                reason = httpResult.getReason();
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.BANNERS_BY_CHANNEL_CODE_URL, "" + reason);
                            }
                            view.onBannersError(reason);
                        }
                    }
                });
    }

    /**
     * 获取新闻热点
     *
     * @param pageNum 目前第几页
     */
    public void loadNews(int pageNum) {
        // Like the banners, news falls back to the home/news cache when offline and checks the
        // stored token only once the network is up.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.MESSAGES_URL);
        }
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.MESSAGES_URL, "");
            }
           // The cache holds the whole JNews result, so loadObject reads back one JNews rather
           // than a list.
           JNews news =  JsonCache.loadObject(JNews.class,"home/news");
           if(news!=null){
               FileLogger.debug("sCache", "");
               view.onNewsLoaded(news);
           }else {
               view.onNewsError("");
           }
            return;
        }
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (StringUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.MESSAGES_URL, "");
            }
            handleTokenExpired();
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("timestamp",System.currentTimeMillis()+"");
            params.put("pageNum",pageNum+"");
            params.put("pageSize","5");
            params.put("type","1");
            params.put("collectioned","0");
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.MESSAGES_URL, params);
        }
        // The page size is fixed at 5 and the two trailing arguments are passed as 0; pageNum is
        // sent unchanged, so paging is left to the caller.
        request(apiService.getMessages(token,System.currentTimeMillis(),pageNum,5,0,0),
                new UiSubscriber("http://api.example:81/app/getMessages") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<JNews>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.MESSAGES_URL, "" + message);
                        }
                        view.onNewsError(message);
                    }

                    protected void onNext(HttpResult<JNews> httpResult) {
                        if (httpResult.getError_code() == 0
                                && httpResult.getResult() != null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.MESSAGES_URL, JSON
                                        .toJSONString(httpResult.getResult()), "");
                            }
                            // Every successful page overwrites the single home/news entry, so
                            // offline mode shows the most recently loaded page, whatever its
                            // pageNum was.
                            JsonCache.saveJson("home/news",JSON.toJSONString(httpResult.getResult()));
                            view.onNewsLoaded(httpResult.getResult());
                        } else {
                            String reason = "";
                            if (httpResult.getReason() != null)
                                reason = httpResult.getReason();
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.MESSAGES_URL, "" + reason);
                            }
                            view.onNewsError(reason);
                        }
                    }
        });
    }

    /**
     * 请求首页导航菜单数据
     *
     * @param token token
     */
    public void loadHomeMenu(String token) {
        // The home menu uses the token argument with no emptiness check and sends the app's
        // version code with type 1.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.APP_UTILS_INDEX_LIST_URL);
        }
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.APP_UTILS_INDEX_LIST_URL, "");
            }
           // When offline, the menu is read back as a whole HomeMenuResult, matching the object
           // saved on success below.
           HomeMenuResult homeMenuResult = JsonCache.loadObject(HomeMenuResult.class,"home/menu");
           if(homeMenuResult!=null){
               FileLogger.debug("sCache", "");
               view.onHomeMenu(homeMenuResult);
           }else view.onHomeMenuError("");
            return;
        }
        int pageCode = AppInfoUtils.getVersionCode();
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("versionNum",pageCode+"");
            params.put("type","1");
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.APP_UTILS_INDEX_LIST_URL, params);
        }
        request(apiService.getHomeMenu(token,pageCode,1),
                new UiSubscriber("appUtilsIndexList") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HomeMenuResult) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.APP_UTILS_INDEX_LIST_URL, "" + message);
                        }
                        view.onHomeMenuError(message);
                    }

                    protected void onNext(HomeMenuResult httpResult) {
                        // HomeMenuResult carries error_code and result itself; the body is read
                        // without a null check, and code 90 is not treated separately.
                        if (httpResult.getError_code() == 0
                                && httpResult.getResult() != null) {
                            if (DebugConfig.enabled) {
                                // The debug count is the size of the menu result.
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.APP_UTILS_INDEX_LIST_URL, JSON
                                        .toJSONString(httpResult.getResult()), "" + httpResult.getResult().size());
                            }
                            // The whole response is cached, not just its result, so the offline
                            // branch can give the view the same type it gets here.
                            JsonCache.saveJson("home/menu",JSON.toJSONString(httpResult));
                            view.onHomeMenu(httpResult);
                        } else {
                            String reason = "";
                            if (httpResult.getReason() != null)
                                reason = httpResult.getReason();
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.APP_UTILS_INDEX_LIST_URL, "" + reason);
                            }
                            view.onHomeMenuError(reason);
                        }
                    }
                });
    }

    /**
     * 根据ID 获取详情
     *
     * @param id ID
     */
    public void loadMessageDetail(int id) {
        // Message detail checks the network first, showing the shared throttled notice, and only
        // then the stored token; the request reuses startTime as its timestamp.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.MESSAGE_INFO_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            // Uses the same limit of 3 notices and 60 s window as loadShipPositions, and advances
            // the shared counter and timestamp in the same way.
            long timestampNew = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && timestampNew >= 60 * 1000) {
                view.onNewsDetailError(AppContext.getContext().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.MESSAGE_INFO_URL, "");
            }
            return;
        }
        AppConstants.counter = 0;
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (StringUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime,  ApiEndpoints.MESSAGE_INFO_URL, "");
            }
            handleTokenExpired();
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("timestamp",startTime+"");
            params.put("memberMsgId",id+"");
            TestDataCache.updateRequestUrl(this.token, startTime,  ApiEndpoints.MESSAGE_INFO_URL, params);
        }
        // id is sent as an int together with the stored token and startTime.
        request(apiService.getMessageInfo(token,startTime,id),
                new UiSubscriber("getAuthorizationCode") {
                    @Override
                    protected void handleData(Object t) {
                        onNext((HttpResult<JNewsDetail>) t);
                    }

                    @Override
                    protected void showError(String message) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.MESSAGE_INFO_URL, "" + message);
                        }
                        view.onNewsDetailError(message);
                    }

                    protected void onNext(HttpResult<JNewsDetail> t) {
                        // This handler guards a null body itself. Success needs a body, code 0, a
                        // result and a non-null messageInfo; a null body falls to the final branch
                        // with an empty reason.
                        if (t != null && t.getError_code() == 0 && t.getResult() != null
                                && t.getResult().getMessageInfo() != null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.succeedRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.MESSAGE_INFO_URL, JSON
                                        .toJSONString(t.getResult()), "");
                            }
                            view.onNewsDetailLoaded(t.getResult());
                        } else if (t != null && t.getError_code() == 90) {
                            handleTokenExpired();
                        } else {
                            // A null body or a null or empty reason all end as an empty message
                            // passed to onNewsDetailError.
                            String reason = t == null ? "" : t.getReason();
                            if (reason == null || reason.isEmpty()) {
                                reason = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(SeaRequestPresenter.this.token, startTime,  ApiEndpoints.MESSAGE_INFO_URL, "" + reason);
                            }
                            view.onNewsDetailError(reason);
                        }
                    }
                });
    }

    /**
     * 获取反馈类型
     *
     * @param value 反馈
     * @return 类型
     */
    private String getFeedbackType(String value) {
        // Maps a feedback title to its type string by exact, case-sensitive comparison with the
        // listed labels; a title not listed, including the empty title, takes the default branch.
        String type;
        // value must not be null, because a switch on a null String throws NullPointerException;
        // submitFeedback sets empty titles to an empty string before calling.
        switch (value) {
            case "默认":
                type = "";
                break;
            case "避碰导航":
                type = "";
                break;
            case "事故上报":
                type = "";
                break;
            case "碍航物上报":
                type = "";
                break;
            case "航线":
                type = "";
                break;
            case "海区气象":
                type = "";
                break;
            case "潮汐查询":
                type = "";
                break;
            case "通航信息":
                type = "";
                break;
            case "港口资料":
                type = "";
                break;
            case "航路指南":
                type = "";
                break;
            case "政策法规":
                type = "";
                break;
            case "船舶航海知识":
                type = "";
                break;
            case "考试题库":
                type = "";
                break;
            case "附近服务":
                type = "";
                break;
            case "错误上报":
                type = "";
                break;
            case "挂网报警":
                type = "";
                break;
            default:
                type = "";
        }
        // Every branch assigns type, so the method always returns a non-null String.
        return type;
    }

}
