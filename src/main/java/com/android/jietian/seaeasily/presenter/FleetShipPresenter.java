/*
 * Loads the ships of one fleet group, marks a ship as group leader, and removes ships from a
 * group, each by a call through the injected FleetShipApi, and reports back through view callbacks
 * or handleTokenExpired. Every public method follows the same order: read the saved token from
 * preferences, validate inputs, check connectivity, then issue the call with a UiSubscriber whose
 * onNext sorts the HttpResult into a success branch, an expired-session branch (error code 90) or
 * a plain-error branch. When DebugConfig.enabled is set, the start, the outgoing parameters and
 * the outcome of each call are also recorded in TestDataCache under the call's start time and
 * endpoint.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JCommon;
import com.android.jietian.seaeasily.bean.JFleetShipList;
import com.android.jietian.seaeasily.http.api.FleetShipApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.FleetShipContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

/**
 * 船队中的船的Presenter
 */
public class FleetShipPresenter extends BasePresenter<FleetShipContract.View2> {
    /**
     * Supplies the observables for all three calls; set once in the constructor and not reassigned
     * in this class.
     */
    private FleetShipApi api;

    public FleetShipPresenter(FleetShipApi api) {
        this.api = api;
    }

    /**
     * 加载某个船队中的船
     */
    public void loadFleetShips(int fleetGroupId) {
        // Taken before any check, so the debug record's duration covers validation too. It is also
        // the key that ties startRequest to the later failRequest or succeedRequest.
        long startTime = System.currentTimeMillis();
        // The local token below is not declared yet, so token here resolves to the presenter's
        // inherited field. The later debug calls name this.token explicitly to reach the same
        // field, which keeps the record key consistent, while the preference token is used only
        // for the request.
        if (DebugConfig.enabled) TestDataCache.startRequest(token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL);

        // 获取保存的token
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        // An empty or missing token is handled like an expired session: no request is made and
        // handleTokenExpired takes over.
        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) TestDataCache.failRequest(this.token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL, "");
            handleTokenExpired();
            return;
        }
        // Only negative ids are rejected, so 0 is passed through to the server. The view gets an
        // empty message here and must cope with a blank error.
        if (fleetGroupId < 0) {
            if (DebugConfig.enabled) TestDataCache.failRequest(this.token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL, "");
            view.onItemClick2("");
            return;
        }
        // The offline check comes before any observable is created, so nothing is subscribed and
        // the view gets the localized net_disconnect text.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) TestDataCache.failRequest(this.token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL, "");
            view.onItemClick2(AppContext.getContext().getResources().getString(R.string.net_disconnect));
        } else{
            if (DebugConfig.enabled) {
                // The map exists only for the debug record and mirrors the three arguments sent
                // below. Its timestamp is startTime, while the request takes a fresh clock
                // reading, so the two can differ by a few milliseconds.
                java.util.Map<String, String> params = new java.util.HashMap<>();
                params.put("token", token);
                params.put("timestamp", startTime + "");
                params.put("fleetGroupId", fleetGroupId + "");
                TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL, params);
            }
            // Ids are sent as strings; for example, fleetGroupId 12 becomes "12".
            request(api.getFleetShipList(token, System.currentTimeMillis() + "", fleetGroupId + ""), new UiSubscriber("getShip") {
                // Not an override; it is reached through handleData below, which casts the raw
                // payload.
                protected void onNext(HttpResult<JFleetShipList> httpResult) {
                    if (httpResult == null) {
                        if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL, "");
                        view.onItemClick2("获取船列表为空");
                    } else {
                        // Success needs both error code 0 and a non-null result. Code 0 with a
                        // null result falls through to the generic error branch, since 0 is not
                        // 90.
                        if (httpResult.getError_code() == 0 && httpResult.getResult() != null) {
                            if (DebugConfig.enabled) TestDataCache.succeedRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL, com.alibaba.fastjson.JSON.toJSONString(httpResult.getResult()), httpResult.getResult().getFleetShips().size() + "");
                            view.onFleetShipsLoaded(httpResult.getResult().getFleetShips());
                        } else if (httpResult.getError_code() == 90) {
                            if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL, "");
                        	FileLogger.debug("sMap", "");
                            handleTokenExpired();
                        } else {
                            String message = httpResult.getReason();
                            // A null reason becomes "", so the view never receives null from this
                            // branch.
                            if (message == null || message.isEmpty()) {
                                message = "";
                            }
                            if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL, "");
                            view.onItemClick2(message);
                        }
                    }
                }

                @Override
                protected void handleData(Object o) {
                    // The cast checks only the raw HttpResult type; the generic result type is
                    // assumed from the endpoint.
                    onNext((HttpResult<JFleetShipList>) o);
                }

                // Errors raised through the subscriber itself, rather than by the response body,
                // also end in onItemClick2 and a failed debug record.
                @Override
                protected void showError(String s) {
                    if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.FLEET_SHIP_LIST_URL, "");
                    view.onItemClick2(s);
                }
            });
        }
    }

    /**
     * 将某个船只调整船队长
     * @param fleetGroupId  船队id
     * @param fleetShipId  船只id
     */
    public void setFleetShipLeader(String fleetGroupId, String fleetShipId, boolean fleetShipLeader) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) TestDataCache.startRequest(token, startTime, ApiEndpoints.SET_FLEET_SHIP_LEADER_URL);

        // The checks follow the same order as in loadFleetShips: token, then inputs, then network.
        // An empty or missing value in either id stops the request before it is built.
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SET_FLEET_SHIP_LEADER_URL, "");
            handleTokenExpired();
            return;
        }
        if (StringUtils.isEmpty(fleetGroupId) || StringUtils.isEmpty(fleetShipId)) {
            if (DebugConfig.enabled) TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SET_FLEET_SHIP_LEADER_URL, "");
            view.onFleetShipAddError("");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SET_FLEET_SHIP_LEADER_URL, "");
            view.onFleetShipAddError(AppContext.getContext().getResources().getString(R.string.net_disconnect));
        }else {
            if (DebugConfig.enabled) {
                java.util.Map<String, String> params = new java.util.HashMap<>();
                params.put("token", token);
                params.put("timestamp", startTime + "");
                params.put("fleetGroupId", fleetGroupId);
                params.put("fleetShipId", fleetShipId);
                // The flag is recorded as "true" or "false" in the debug params, while the request
                // itself passes it as a boolean.
                params.put("isLeader", fleetShipLeader + "");
                TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.SET_FLEET_SHIP_LEADER_URL, params);
            }
            request(api.setFleetShipLeader(token, System.currentTimeMillis() + "",
                    fleetGroupId, fleetShipId, fleetShipLeader),
                    new UiSubscriber("setFleetShipLeader") {

                        @Override
                        protected void handleData(Object o) {
                            onNext((HttpResult<JCommon>) o);
                        }

                        protected void onNext(HttpResult<JCommon> httpResult) {
                            if (httpResult == null) {
                                if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.SET_FLEET_SHIP_LEADER_URL, "");
                                view.onFleetShipAddError("");
                            } else {
                                // Here error code 0 only means the call went through; the JCommon
                                // result carries its own success flag and message, which are
                                // checked next.
                                if (httpResult.getError_code() == 0 && httpResult.getResult() != null) {
                                    if (DebugConfig.enabled) TestDataCache.succeedRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.SET_FLEET_SHIP_LEADER_URL, com.alibaba.fastjson.JSON.toJSONString(httpResult.getResult()), "");
                                    // A true flag sends the server message to onFleetShipFailure
                                    // and a false one to onFleetShipAddError; both pass getMsg as
                                    // the text.
                                    if (httpResult.getResult().isSuccess()) {
                                        view.onFleetShipFailure(httpResult.getResult().getMsg());
                                    } else {
                                        view.onFleetShipAddError(httpResult.getResult().getMsg());
                                    }
                                } else if (httpResult.getError_code() == 90) {
                                    if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.SET_FLEET_SHIP_LEADER_URL, "");
                                    FileLogger.debug("sMap", "");
                                    handleTokenExpired();
                                } else {
                                    String message = httpResult.getReason();
                                    if (message == null || message.isEmpty()) {
                                        message = "";
                                    }
                                    // Unlike loadFleetShips, this branch and showError below put
                                    // the message text into the debug record.
                                    if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.SET_FLEET_SHIP_LEADER_URL, "" + message);
                                    view.onFleetShipAddError(message);
                                }
                            }
                        }

                        @Override
                        protected void showError(String s) {
                            if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.SET_FLEET_SHIP_LEADER_URL, "" + s);
                            view.onFleetShipAddError(s);
                        }
                    });
        }

    }

    /**
     * 删除某个船队中的一条或多条船
     * @param fleetGroupId  船队id
     * @param fleetShipIds  船id
     */
    public void deleteFleetShip(String fleetGroupId, String fleetShipIds) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) TestDataCache.startRequest(token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL);

        // fleetShipIds is forwarded unchanged to the API as one string, so the caller decides how
        // several ids are joined.
        String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        if (TextUtils.isEmpty(token)) {
            if (DebugConfig.enabled) TestDataCache.failRequest(this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "");
            handleTokenExpired();
            return;
        }
        if (StringUtils.isEmpty(fleetGroupId) || StringUtils.isEmpty(fleetShipIds)) {
            if (DebugConfig.enabled) TestDataCache.failRequest(this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "");
            view.onFleetShipDeleteError("");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) TestDataCache.failRequest(this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "");
            view.onFleetShipDeleteError(AppContext.getContext().getResources().getString(R.string.net_disconnect));
        }else {
            if (DebugConfig.enabled) {
                java.util.Map<String, String> params = new java.util.HashMap<>();
                params.put("token", token);
                params.put("timestamp", startTime + "");
                params.put("fleetShipIds", fleetShipIds);
                params.put("fleetGroupId", fleetGroupId);
                TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, params);
            }
            // The ids string comes before the group id here, the reverse of the argument order in
            // the setFleetShipLeader call.
            request(api.deleteFleetShip(token, System.currentTimeMillis() + "",
                    fleetShipIds, fleetGroupId),
                    new UiSubscriber("deleteFleetShip") {

                        @Override
                        protected void handleData(Object o) {
                            onNext((HttpResult<JCommon>) o);
                        }

                        protected void onNext(HttpResult<JCommon> httpResult) {
                            if (httpResult == null) {
                                if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "");
                                view.onFleetShipDeleteError("");
                            } else {
                                if (httpResult.getError_code() == 0 && httpResult.getResult() != null) {
                                    if (DebugConfig.enabled) TestDataCache.succeedRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, com.alibaba.fastjson.JSON.toJSONString(httpResult.getResult()), "");
                                    // As with the leader call, the JCommon flag picks the
                                    // callback: true goes to onFleetShipEditError and false to
                                    // onFleetShipDeleteError, each with the server message.
                                    if (httpResult.getResult().isSuccess()) {
                                        view.onFleetShipEditError(httpResult.getResult().getMsg());
                                    } else {
                                        view.onFleetShipDeleteError(httpResult.getResult().getMsg());
                                    }
                                } else if (httpResult.getError_code() == 90) {
                                    if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "");
                                    FileLogger.debug("sMap", "");
                                    handleTokenExpired();
                                } else {
                                    String message = httpResult.getReason();
                                    if (message == null || message.isEmpty()) {
                                        message = "";
                                    }
                                    if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "" + message);
                                    view.onFleetShipDeleteError(message);
                                }
                            }
                        }

                        @Override
                        protected void showError(String s) {
                            if (DebugConfig.enabled) TestDataCache.failRequest(FleetShipPresenter.this.token, startTime, ApiEndpoints.DELETE_FLEET_SHIP_URL, "" + s);
                            view.onFleetShipDeleteError(s);
                        }
                    });
        }
    }

}
