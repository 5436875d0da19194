/*
 * Loads fleet groups for the view: with no MMSI it asks for all fleet groups, and with an MMSI it
 * asks for the groups of that ship. Before any API call it reads the saved token and checks the
 * network. Each outcome goes to onFleetListLoaded or handleTokenExpired, or is shown as text
 * through onItemClick2. When DebugConfig.enabled is set, each path also records the request's
 * start, parameters and success or failure in TestDataCache.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JFleetList;
import com.android.jietian.seaeasily.http.api.ShipFleetGroupApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.FleetListContract;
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
 * The API comes in through the constructor, while view and token are inherited from BasePresenter,
 * which this class does not declare.
 */
public class FleetPresenter extends BasePresenter<FleetListContract.View2> {
    private ShipFleetGroupApi api;

    public FleetPresenter(ShipFleetGroupApi api) {
        this.api = api;
    }

    /**
     * 获取船队列表
     */
    public void loadFleet(final String mMmsis) {
        // startTime is taken once and passed to every TestDataCache call for this request,
        // together with the token field and the URL. That way the later update, fail and succeed
        // calls all name the same request that startRequest opened.
        final long startTime = System.currentTimeMillis();
        
        // 记录请求开始到缓存
        if (DebugConfig.enabled) {
            // mMmsis picks the endpoint everywhere in this method: null picks
            // FLEET_GROUP_LIST_URL, and any other value, even an empty string, picks
            // SHIP_FLEET_GROUPS_URL.
            String requestUrl = mMmsis == null ? ApiEndpoints.FLEET_GROUP_LIST_URL : ApiEndpoints.SHIP_FLEET_GROUPS_URL;
            // At this point token is the inherited field, because the local token declared below
            // is not yet in scope.
            TestDataCache.startRequest(token, startTime, requestUrl);
        }
        
        // The token is read again from preferences on every call, so a token saved after login is
        // used by the next load.
        String  token= ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
        // TextUtils.isEmpty is true for both null and "", and either case ends the load here
        // without any network request.
        if(TextUtils.isEmpty(token)){
            if (DebugConfig.enabled) {
                String requestUrl = mMmsis == null ? ApiEndpoints.FLEET_GROUP_LIST_URL : ApiEndpoints.SHIP_FLEET_GROUPS_URL;
                TestDataCache.failRequest(this.token, startTime, requestUrl, "");
            }
            handleTokenExpired();
        }else {
            // 检查网络连接
            if (!NetworkUtils.isConnected(AppContext.getContext())) {
                if (DebugConfig.enabled) {
                    String requestUrl = mMmsis == null ? ApiEndpoints.FLEET_GROUP_LIST_URL : ApiEndpoints.SHIP_FLEET_GROUPS_URL;
                    TestDataCache.failRequest(this.token, startTime, requestUrl, "");
                }
                view.onItemClick2(AppContext.getContext().getResources().getString(R.string.net_disconnect));
                return;
            }
            
            // 更新请求URL信息
            if (DebugConfig.enabled) {
                // This map feeds only the debug record; the API calls below pass token, timestamp
                // and mmsi as separate arguments.
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("timestamp", startTime + "");
                if (mMmsis != null) {
                    params.put("mmsi", mMmsis);
                }
                String requestUrl = mMmsis == null ? ApiEndpoints.FLEET_GROUP_LIST_URL : ApiEndpoints.SHIP_FLEET_GROUPS_URL;
                TestDataCache.updateRequestUrl(this.token, startTime, requestUrl, params);
            }
            
            if(mMmsis == null){
                // A new currentTimeMillis is sent as the timestamp, so it can differ by a few
                // milliseconds from the startTime kept in the debug params.
                request(api.getFleetGroupList(token,System.currentTimeMillis() + ""),
                        new UiSubscriber("getFleet") {

                            @Override
                            protected void handleData(Object data) {
                                // This is an unchecked cast, so data of any other type throws
                                // ClassCastException here rather than reaching handleResult.
                                handleResult((HttpResult<JFleetList>)data);
                            }

                            protected void handleResult(HttpResult<JFleetList> result) {
                                // A null response counts as a failure and shows a fixed empty-list
                                // message instead of a server reason.
                                if (result == null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetPresenter.this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, "");
                                    }
                                    view.onItemClick2("获取船队列表为空");
                                    return;
                                }

                                // Success needs both error_code 0 and a non-null result. For
                                // example, error_code 0 with a null result falls through to the
                                // last branch and shows result.getReason(), which can be "".
                                if (result.getError_code() == 0 && result.getResult() != null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.succeedRequest(FleetPresenter.this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL,
                                                JSON.toJSONString(result.getResult()), "");
                                    }
                                    view.onFleetListLoaded(result.getResult().getFleetGroupList());
                                } else if (result.getError_code() == 90) {
                                    // Error code 90 takes the same expired-token path as an empty
                                    // token at the start of loadFleet.
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetPresenter.this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, "");
                                    }
                                    FileLogger.debug("sMap",String.valueOf(""));
                                    handleTokenExpired();
                                } else {
                                    String reason = result.getReason();
                                    // A null reason becomes "", so onItemClick2 is never passed
                                    // null from this branch.
                                    if (reason == null || reason.isEmpty()){
                                        reason = "";
                                    }
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetPresenter.this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, reason + "");
                                    }
                                    view.onItemClick2(reason);
                                }
                            }
                            @Override
                            protected void showError(String message) {
                                if (DebugConfig.enabled) {
                                    // Concatenating with "" turns a null message into the text
                                    // "null" in the debug record, while the view still gets the
                                    // raw message.
                                    TestDataCache.failRequest(FleetPresenter.this.token, startTime, ApiEndpoints.FLEET_GROUP_LIST_URL, message + "");
                                }
                                view.onItemClick2(message);
                            }
                        });
            }else {
                // The MMSI branch repeats the handling above, with SHIP_FLEET_GROUPS_URL recorded
                // as the debug URL and mMmsis sent to getShipFleetGroups.
                request(api.getShipFleetGroups(token,System.currentTimeMillis() + "",mMmsis),
                        new UiSubscriber("getFleet") {

                            @Override
                            protected void handleData(Object data) {
                                handleResult((HttpResult<JFleetList>)data);
                            }

                            protected void handleResult(HttpResult<JFleetList> result) {
                                if (result == null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetPresenter.this.token, startTime, ApiEndpoints.SHIP_FLEET_GROUPS_URL, "");
                                    }
                                    view.onItemClick2("获取船队列表为空");
                                    return;
                                }

                                if (result.getError_code() == 0 && result.getResult() != null) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.succeedRequest(FleetPresenter.this.token, startTime, ApiEndpoints.SHIP_FLEET_GROUPS_URL,
                                                JSON.toJSONString(result.getResult()), "");
                                    }
                                    view.onFleetListLoaded(result.getResult().getFleetGroupList());
                                } else if (result.getError_code() == 90) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetPresenter.this.token, startTime, ApiEndpoints.SHIP_FLEET_GROUPS_URL, "");
                                    }
                                    FileLogger.debug("sMap",String.valueOf(""));
                                    handleTokenExpired();
                                } else {
                                    String reason = result.getReason();
                                    if (reason == null || reason.isEmpty()){
                                        reason = "";
                                    }
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(FleetPresenter.this.token, startTime, ApiEndpoints.SHIP_FLEET_GROUPS_URL, reason + "");
                                    }
                                    view.onItemClick2(reason);
                                }
                            }

                            @Override
                            protected void showError(String message) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(FleetPresenter.this.token, startTime, ApiEndpoints.SHIP_FLEET_GROUPS_URL, message + "");
                                }
                                view.onItemClick2(message);
                            }
                        });
            }
        }
    }
}
