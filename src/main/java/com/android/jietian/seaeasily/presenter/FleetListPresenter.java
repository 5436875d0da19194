/*
 * Sends three kinds of fleet-group request through FleetGroupApi and passes each outcome to one
 * callback of the attached FleetContract.View2: fetching the group list, deleting groups by an id
 * string, and saving a group that carries only a name. Each method follows the same path. It reads
 * the token from ConfigPreferences and stops early on a missing token, missing input or no
 * network. Otherwise it hands the API call to the inherited request() with a UiSubscriber that
 * sorts the reply by error_code. While DebugConfig.enabled is set, each call opens a TestDataCache
 * record keyed by the inherited token field and the start time, and the branch that ends the call
 * closes it as failed or succeeded.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JCommon;
import com.android.jietian.seaeasily.bean.JFleetList;
import com.android.jietian.seaeasily.http.api.FleetGroupApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.FleetContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class FleetListPresenter extends BasePresenter<FleetContract.View2> {

    /**
     * API client supplied through the constructor (FleetListPresenterFactory passes the provider's
     * instance); all three request methods build their calls from it.
     */
    private FleetGroupApi fleetApi;

    public FleetListPresenter(FleetGroupApi fleetApi) {
        this.fleetApi = fleetApi;
    }

    /**
     * On success this passes getFleetGroupList() to onFleetsLoaded. Every other result ends either
     * in onItemClick2 with a message or in handleTokenExpired.
     */
    public void getFleetList() {
        // Captured once so that startRequest and the later fail or succeed calls, including those
        // made later inside the subscriber, name the same debug record.
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            // The local token is not yet in scope here, so this reads the presenter's inherited
            // token field; every later debug call names that field explicitly as this.token, not
            // the value read from preferences.
            TestDataCache.startRequest(token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL);
        }
        // The token actually sent to the server is read from preferences on every call.
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");

        // Checked before the network, so a user with no stored token goes through
        // handleTokenExpired even when offline.
        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, "");
            }
            handleTokenExpired();
        } else {
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, "");
                }
                // An offline device gets the localized net_disconnect text through the same
                // callback used for server-side failures.
                view.onItemClick2(AppContext.getContext().getResources().getString(R.string.net_disconnect));
            } else {
                if (DebugConfig.enabled) {
                    Map<String, String> paramsMap = new HashMap<>();

                    paramsMap.put("token", token);
                    // The logged timestamp is startTime, while the request below sends a second
                    // currentTimeMillis() reading, so the two values can differ by a few
                    // milliseconds.
                    paramsMap.put("timestamp", startTime + "");

                    TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, paramsMap);
                }
                // The reply arrives through the subscriber after this method has returned, which
                // is why startTime and the branch logic live inside the anonymous class.
                request(fleetApi.getFleetGroupList(token, System.currentTimeMillis() + ""),
                        new UiSubscriber("getFleet") {
                            @Override
                            protected void handleData(Object s) {
                                // The subscriber supplies an untyped Object; the cast to
                                // HttpResult throws ClassCastException for any other type, while
                                // the JFleetList type argument is unchecked and only matters once
                                // getResult() is used.
                                onNext((HttpResult<JFleetList>) s);
                            }

                            protected void onNext(HttpResult<JFleetList> httpResult) {

                                // A null reply is reported with a fixed message instead of being
                                // treated as an empty list.
                                if (httpResult == null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, "");
                                    }
                                    view.onItemClick2("获取船队列表为空");

                                } else if (httpResult.getError_code() == 0 && httpResult.getResult() != null) {
                                    // Reached only when error_code is 0 and result is non-null;
                                    // error_code 0 with a null result skips this branch and the 90
                                    // check, and is shown through the last branch using
                                    // getReason().
                                    if (DebugConfig.enabled) {
                                        TestDataCache.succeedRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, JSON.toJSONString(httpResult.getResult()), "");
                                    }

                                    // The list is passed on exactly as returned; no null or empty
                                    // check is made on getFleetGroupList() here.
                                    view.onFleetsLoaded(httpResult.getResult().getFleetGroupList());

                                } else if (httpResult.getError_code() == 90) {
                                    // 90: the server rejected the token
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, "");
                                    }
                                    FileLogger.debug("sMap", "");
                                    handleTokenExpired();

                                } else {
                                    String reason = httpResult.getReason();
                                    // Turns a null reason into an empty string so the view never
                                    // receives null; an empty reason stays empty.
                                    if (reason == null || reason.isEmpty()) {
                                        reason = "";
                                    }
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, reason + "");
                                    }
                                    view.onItemClick2(reason);
                                }
                            }

                            @Override
                            protected void showError(String msg) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, msg + "");
                                }
                                // Failures reported through the subscriber's error hook reach the
                                // same onItemClick2 callback as server error codes, with msg
                                // passed unchanged.
                                view.onItemClick2(msg);
                            }
                        });
            }
        }
    }

    /**
     * Sends fleetGroupIds to deleteFleetGroup and logs under DELETE_FLEET_SHIP_URL. Results go
     * only to onFleetFailure or onFleetAddError, never to onFleetsLoaded.
     */
    public void getFleetByGroupIds(String fleetGroupIds) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL);
        }
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");

        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "");
            }
            handleTokenExpired();
        } else {
            // Checked after the token but before the network, so an empty id string is reported
            // with an empty message and no request is made.
            if (TextUtils.isEmpty(fleetGroupIds)) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "");
                }
                view.onFleetAddError("");

            } else if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "");
                }
                // Offline reporting uses onFleetAddError, the same callback used for an empty id
                // string.
                view.onFleetAddError(AppContext.getContext().getResources().getString(R.string.net_disconnect));

            } else {
                if (DebugConfig.enabled) {
                    Map<String, String> paramsMap = new HashMap<>();

                    paramsMap.put("token", token);
                    paramsMap.put("timestamp", startTime + "");

                    // The id string is logged and sent unchanged, so whatever format the caller
                    // uses for several ids reaches the server as is.
                    paramsMap.put("fleetGroupIds", fleetGroupIds);

                    TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, paramsMap);
                }
                request(fleetApi.deleteFleetGroup(token, System.currentTimeMillis() + "", fleetGroupIds),
                        new UiSubscriber("getFleet") {
                            @Override
                            protected void handleData(Object s) {
                                onNext((HttpResult<JCommon>) s);
                            }

                            protected void onNext(HttpResult<JCommon> httpResult) {

                                if (httpResult == null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "");
                                    }
                                    view.onFleetAddError("");

                                } else if (httpResult.getError_code() == 0 && httpResult.getResult() != null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.succeedRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, JSON.toJSONString(httpResult.getResult()), "");
                                    }
                                    // error_code 0 alone does not decide the callback:
                                    // JCommon.isSuccess() true goes to onFleetFailure and false
                                    // goes to onFleetAddError, both carrying getMsg().
                                    if (httpResult.getResult().isSuccess()) {
                                        view.onFleetFailure(httpResult.getResult().getMsg());
                                    } else {
                                        view.onFleetAddError(httpResult.getResult().getMsg());
                                    }

                                } else if (httpResult.getError_code() == 90) {
                                    // 90: the server rejected the token
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "");
                                    }
                                    FileLogger.debug("sMap", "");
                                    handleTokenExpired();

                                } else {
                                    String reason = httpResult.getReason();
                                    if (reason == null || reason.isEmpty()) {
                                        reason = "";
                                    }
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, reason + "");
                                    }
                                    view.onFleetAddError(reason);
                                }
                            }

                            @Override
                            protected void showError(String msg) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, msg + "");
                                }
                                view.onFleetAddError(msg);
                            }
                        });
            }
        }
    }

    /**
     * Sends fleetName to saveFleetGroup and logs under SAVE_FLEET_SHIP_URL. Every result except a
     * missing or rejected token goes to onFleetEditError or onFleetDeleteError.
     */
    public void searchFleetByName(String fleetName) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL);
        }
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");

        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
            }
            handleTokenExpired();
        } else {
            // An empty name is rejected locally with a fixed message before any network check.
            if (TextUtils.isEmpty(fleetName)) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                }
                view.onFleetDeleteError("船队名称为空");

            } else if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                }
                view.onFleetDeleteError(AppContext.getContext().getResources().getString(R.string.net_disconnect));

            } else {
                if (DebugConfig.enabled) {
                    // An empty parameter map is recorded for this call, so the debug record holds
                    // none of the values actually sent.
                    HashMap<String, String> paramsMap = new HashMap<>();

                    TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, paramsMap);
                }
                // Only token, timestamp and fleetName carry values; the two middle parameters are
                // sent as null.
                request(fleetApi.saveFleetGroup(token, System.currentTimeMillis() + "",
                        null,
                        null,
                        fleetName),
                        new UiSubscriber("getFleet") {
                            @Override
                            protected void handleData(Object s) {
                                onNext((HttpResult<JCommon>) s);
                            }

                            protected void onNext(HttpResult<JCommon> httpResult) {

                                if (httpResult == null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                                    }
                                    // A null reply uses the same fixed message text as the null
                                    // case in getFleetList.
                                    view.onFleetDeleteError("获取船队列表为空");

                                } else if (httpResult.getError_code() == 0 && httpResult.getResult() != null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.succeedRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, JSON.toJSONString(httpResult.getResult()), "");
                                    }
                                    // isSuccess() true goes to onFleetEditError and false goes to
                                    // onFleetDeleteError, each with getMsg().
                                    if (httpResult.getResult().isSuccess()) {
                                        view.onFleetEditError(httpResult.getResult().getMsg());
                                    } else {
                                        view.onFleetDeleteError(httpResult.getResult().getMsg());
                                    }

                                } else if (httpResult.getError_code() == 90) {
                                    // 90: the server rejected the token
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, "");
                                    }
                                    FileLogger.debug("sMap", "");
                                    handleTokenExpired();

                                } else {
                                    String reason = httpResult.getReason();
                                    if (reason == null || reason.isEmpty()) {
                                        reason = "";
                                    }
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, reason + "");
                                    }
                                    view.onFleetDeleteError(reason);
                                }
                            }

                            @Override
                            protected void showError(String msg) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(FleetListPresenter.this.token, startTime, ApiEndpoints.SAVE_FLEET_SHIP_URL, msg + "");
                                }
                                // Subscriber-reported errors join the local checks and server
                                // failures in onFleetDeleteError.
                                view.onFleetDeleteError(msg);
                            }
                        });
            }
        }
    }
}
