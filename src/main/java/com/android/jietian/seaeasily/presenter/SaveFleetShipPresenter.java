/*
 * Submits one fleet ship record (MMSI, names, call sign, captain, phone and group ids) through
 * FleetShipSaveApi and reports the outcome to a PasswordContract.View2. saveFleetShip reads the
 * token from preferences and returns early on a missing token, an empty mmsi or no network.
 * Otherwise it hands the call to the inherited request() with a UiSubscriber that sorts the reply
 * by error_code. Success messages reach onItemClick2, and every other result except a missing or
 * rejected token reaches onPasswordFailure. With DebugConfig.enabled, each call is logged in
 * TestDataCache under SAVE_FLEET_SHIP_URL, opened at the start and closed on whichever branch ends
 * it.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JCommon;
import com.android.jietian.seaeasily.http.api.FleetShipSaveApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.PasswordContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SaveFleetShipPresenter extends BasePresenter<PasswordContract.View2> {

    /**
     * API client passed in by SaveFleetShipPresenterFactory; the save call is built from it.
     */
    private FleetShipSaveApi fleetApi;

    public SaveFleetShipPresenter(FleetShipSaveApi fleetApi) {
        this.fleetApi = fleetApi;
    }

    /**
     * mmsi is the only argument checked here; the others may be null or empty and are forwarded as
     * given, with a trailing null appended to the API call.
     */
    public void saveFleetShip(String fleetShipId, String fleetGroupIds, String mmsi, String name, String cnName, String callsign, String captain, String phone) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            // The local token is declared below, so this reads the inherited token field, which is
            // the same field the later debug calls name as this.token.
            TestDataCache.startRequest(token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL);
        }
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");

        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
            }
            handleTokenExpired();
        } else {
            // An empty mmsi fails with an empty message and sends no request.
            if (StringUtils.isEmpty(mmsi)) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                }
                view.onPasswordFailure("");

            } else if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                }
                view.onPasswordFailure(AppContext.getContext().getResources().getString(R.string.net_disconnect));

            } else {
                if (DebugConfig.enabled) {
                    Map<String, String> paramsMap = new HashMap<>();

                    paramsMap.put("token", token);
                    paramsMap.put("timestamp", startTime + "");

                    // The debug record stores fleetShipId as null, while the call below forwards
                    // the caller's fleetShipId, so the logged and sent values can differ.
                    paramsMap.put("fleetShipId", null);
                    paramsMap.put("fleetGroupIds", fleetGroupIds);
                    paramsMap.put("mmsi", mmsi);
                    paramsMap.put("name", name);
                    paramsMap.put("cnName", cnName);
                    paramsMap.put("callsign", callsign);
                    paramsMap.put("captain", captain);
                    paramsMap.put("phone", phone);
                    paramsMap.put("remark", null);

                    TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, paramsMap);
                }
                // The timestamp sent is a fresh currentTimeMillis() reading, not the startTime
                // used as the debug key.
                request(fleetApi.saveFleetShip(token, System.currentTimeMillis() + "",
                        fleetShipId,
                        fleetGroupIds,
                        mmsi,
                        name,
                        cnName,
                        callsign,
                        captain,
                        phone, null),
                        new UiSubscriber("saveFleetShip") {
                            @Override
                            protected void handleData(Object s) {
                                // The cast to HttpResult throws ClassCastException for any other
                                // type; the JCommon type argument is unchecked.
                                onNext((HttpResult<JCommon>) s);
                            }

                            protected void onNext(HttpResult<JCommon> httpResult) {

                                if (httpResult == null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(SaveFleetShipPresenter.this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                                    }
                                    view.onPasswordFailure("");

                                } else if (httpResult.getError_code() == 0 && httpResult.getResult() != null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.succeedRequest(SaveFleetShipPresenter.this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, JSON.toJSONString(httpResult.getResult()), "");
                                    }

                                    // With error_code 0 and a result, JCommon.isSuccess() decides
                                    // the callback: true shows getMsg() through onItemClick2, and
                                    // false shows it through onPasswordFailure.
                                    if (httpResult.getResult().isSuccess()) {
                                        view.onItemClick2(httpResult.getResult().getMsg());
                                    } else {
                                        view.onPasswordFailure(httpResult.getResult().getMsg());
                                    }

                                } else if (httpResult.getError_code() == 90) {
                                    // 90: the server rejected the token
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(SaveFleetShipPresenter.this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                                    }
                                    FileLogger.debug("sMap", "");
                                    handleTokenExpired();

                                } else {
                                    String reason = httpResult.getReason();
                                    // Turns a null reason into an empty string so
                                    // onPasswordFailure never receives null.
                                    if (reason == null || reason.isEmpty()) {
                                        reason = "";
                                    }
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(SaveFleetShipPresenter.this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, reason + "");
                                    }
                                    view.onPasswordFailure(reason);
                                }
                            }

                            @Override
                            protected void showError(String msg) {
                                if (DebugConfig.enabled) {
                                    // Unlike the other failure branches, this one records an empty
                                    // reason instead of msg; only the view receives the message
                                    // text.
                                    TestDataCache.failRequest(SaveFleetShipPresenter.this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                                }
                                view.onPasswordFailure(msg);
                            }
                        });
            }
        }

    }
}
