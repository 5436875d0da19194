/*
 * Fetches water-level station data from WaterStationApi in two forms: the full station list,
 * delivered to onRiverWaterStationsLoaded, and a seven-day series for one station id, delivered to
 * onWaterStationsLoaded. Neither method takes the session token as an argument; both read it from
 * ConfigPreferences and check it before the network, so an empty token goes straight to the
 * inherited handleTokenExpired with no request. They share the same response mapping: error_code 0
 * with a result succeeds, 90 logs to FileLogger and triggers token expiry, and any other code
 * reports the server reason. They differ in their failure callback, onItemClick2 for the list and
 * onWaterStationFailure for the series. When DebugConfig.enabled is set, TestDataCache records are
 * keyed by the presenter's own token field.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.RiverWaterStationResult;
import com.android.jietian.seaeasily.bean.WaterStationResult;
import com.android.jietian.seaeasily.http.api.WaterStationApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.WaterStationContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The view and the token field come from BasePresenter; apart from the API service, this class
 * keeps no state of its own.
 */
public class RiverWaterStationPresenter extends BasePresenter<WaterStationContract.View2> {

    private WaterStationApi waterStationService;

    public RiverWaterStationPresenter(WaterStationApi waterStationService) {
        this.waterStationService = waterStationService;
    }

    /**
     * Steps run in a fixed order: debug start record, stored-token check, network check, debug
     * parameter record, then the request. An early return at either check skips everything after
     * it.
     */
    public void loadWaterStation() {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.WATER_STATION_URL);
        }
        // This local token shadows the inherited field. The local one is sent to the server, while
        // the TestDataCache calls name this.token explicitly.
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");

        // A null or empty stored token is treated as an expired session, so token-expiry handling
        // runs even when the device is offline.
        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.WATER_STATION_URL,
                        "");
            }
            handleTokenExpired();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.WATER_STATION_URL,
                        "");
            }
            // Being offline is reported with an empty message, unlike the null-response case,
            // which uses a fixed text.
            view.onItemClick2("");
            return;
        }

        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.WATER_STATION_URL, params);
        }
        request(waterStationService.getWaterStation(token), new
                UiSubscriber("getWaterStation") {
                    @Override
                    protected void handleData(Object data) {
                        // Unchecked cast to HttpResult of RiverWaterStationResult; the type
                        // argument is not verified at runtime.
                        onNext((HttpResult<RiverWaterStationResult>) data);
                    }

                    @Override
                    protected void showError(String errorString) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(RiverWaterStationPresenter.this.token, startTime,
                                    ApiEndpoints.WATER_STATION_URL, errorString + "");
                        }
                        view.onItemClick2(errorString);
                    }

                    protected void onNext(HttpResult<RiverWaterStationResult> result) {
                        // A null response body is reported to the view with a fixed failure
                        // message rather than dropped.
                        if (result == null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(RiverWaterStationPresenter.this.token, startTime,
                                        ApiEndpoints.WATER_STATION_URL, "");
                            }
                            view.onItemClick2("获取长江航道水位站信息失败");
                        } else {
                            // Success needs error_code 0 and a non-null result. The station list
                            // inside may still be null and is passed to the view as is, while the
                            // debug record marks that case as a failure.
                            if (result.getError_code() == 0 && result.getResult() != null) {
                                if (DebugConfig.enabled) {
                                    if (result.getResult().getWaterStations() != null) {
                                        // On success, the whole result object is serialized for
                                        // the debug record, and the count is the list size, for
                                        // example "12" for twelve stations.
                                        TestDataCache.succeedRequest(RiverWaterStationPresenter.this.token,
                                                startTime, ApiEndpoints.WATER_STATION_URL,
                                                JSON.toJSONString(result.getResult()),
                                                result.getResult().getWaterStations().size() + "");
                                    } else {
                                        TestDataCache.failRequest(RiverWaterStationPresenter.this.token, startTime,
                                                ApiEndpoints.WATER_STATION_URL, "");
                                    }
                                }
                                view.onRiverWaterStationsLoaded(result.getResult().getWaterStations());
                            } else if (result.getError_code() == 90) {
                                // 90: the token is no longer valid
                                FileLogger.debug("sMap", "---->长江航道水位站TOKEN失效<-----");
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(RiverWaterStationPresenter.this.token, startTime,
                                            ApiEndpoints.WATER_STATION_URL, "");
                                }
                                handleTokenExpired();
                            } else {
                                // Any other error code ends here, including 0 with a null result;
                                // a null or empty reason becomes the empty string.
                                String reason = result.getReason();
                                if (reason == null || reason.isEmpty()) {
                                    reason = "";
                                }
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(RiverWaterStationPresenter.this.token, startTime,
                                            ApiEndpoints.WATER_STATION_URL, reason + "");
                                }
                                view.onItemClick2(reason);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the seven-day series for stationId with the same checks, in the same order, as
     * loadWaterStation. Every failure goes to onWaterStationFailure, so the view can tell it apart
     * from a list failure.
     */
    public void loadWaterStation7Day(String stationId) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.WATER_STATION_7_DAY_URL);
        }
        // The token is read fresh on each call, so one saved after the presenter was built is
        // still picked up.
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");

        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.WATER_STATION_7_DAY_URL,
                        "");
            }
            handleTokenExpired();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.WATER_STATION_7_DAY_URL,
                        "");
            }
            view.onWaterStationFailure("");
            return;
        }

        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("", stationId);
            TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.WATER_STATION_7_DAY_URL, params);
        }
        // stationId is sent as given, without a null or empty check; any server rejection comes
        // back through the error paths below.
        request(waterStationService.getWaterStation7Day(token, stationId), new
                UiSubscriber("getWaterStation7Day") {
                    @Override
                    protected void handleData(Object data) {
                        onNext((HttpResult<WaterStationResult>) data);
                    }

                    @Override
                    protected void showError(String errorString) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(RiverWaterStationPresenter.this.token, startTime,
                                    ApiEndpoints.WATER_STATION_7_DAY_URL, errorString + "");
                        }
                        view.onWaterStationFailure(errorString);
                    }

                    protected void onNext(HttpResult<WaterStationResult> result) {
                        if (result == null) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(RiverWaterStationPresenter.this.token, startTime,
                                        ApiEndpoints.WATER_STATION_7_DAY_URL, "");
                            }
                            // Same fixed text as the list request's null case, but routed to
                            // onWaterStationFailure.
                            view.onWaterStationFailure("获取长江航道水位站信息失败");
                        } else {
                            if (result.getError_code() == 0 && result.getResult() != null) {
                                if (DebugConfig.enabled) {
                                    if (result.getResult().getWaterStations() != null) {
                                        // Unlike the list request, only the station list is
                                        // serialized for the debug record, not the whole result.
                                        TestDataCache.succeedRequest(RiverWaterStationPresenter.this.token,
                                                startTime, ApiEndpoints.WATER_STATION_7_DAY_URL,
                                                JSON.toJSONString(result.getResult().getWaterStations()),
                                                result.getResult().getWaterStations().size() + "");
                                    } else {
                                        TestDataCache.failRequest(RiverWaterStationPresenter.this.token, startTime,
                                                ApiEndpoints.WATER_STATION_7_DAY_URL, "");
                                    }
                                }
                                // As with the list request, a code of 0 with a non-null result but
                                // a null list passes null to the view.
                                view.onWaterStationsLoaded(result.getResult().getWaterStations());
                            } else if (result.getError_code() == 90) {
                                // 90: the token is no longer valid
                                FileLogger.debug("sMap", "---->长江航道水位站TOKEN失效<-----");
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(RiverWaterStationPresenter.this.token, startTime,
                                            ApiEndpoints.WATER_STATION_7_DAY_URL, "");
                                }
                                // Expiry handling here is the same call used for the empty-token
                                // case, made after the FileLogger entry.
                                handleTokenExpired();
                            } else {
                                String reason = result.getReason();
                                if (reason == null || reason.isEmpty()) {
                                    reason = "";
                                }
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(RiverWaterStationPresenter.this.token, startTime,
                                            ApiEndpoints.WATER_STATION_7_DAY_URL, reason + "");
                                }
                                // The normalised reason goes to onWaterStationFailure, not
                                // onItemClick2.
                                view.onWaterStationFailure(reason);
                            }
                        }
                    }
                });
    }

}
