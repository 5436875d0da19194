/*
 * Loads the river buoy list for a token through BuoyApi.getBuoy and reports the outcome to the
 * view: buoys go to onRiverBuoysLoaded, problems go to onItemClick2 as text, and an empty or
 * expired token goes to handleTokenExpired. When DebugConfig.enabled is set, each load opens a
 * record in TestDataCache, and every early return and response branch closes it with
 * succeedRequest or failRequest.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.RiverBuoys;
import com.android.jietian.seaeasily.http.api.BuoyApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.RiverBuoyContract;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiverBuoyPresenter extends BasePresenter<RiverBuoyContract.View2> {
    private BuoyApi api;

    public RiverBuoyPresenter(BuoyApi api) {
        this.api = api;
    }
    /**
     * 加载长江航道浮标信息
     */
    public void loadRiverBuoys(String token) {
        // Every TestDataCache call for this load gets the same startTime, token and BUOY_URL.
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.BUOY_URL);
        }

        //检查网络连接
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime,
                        ApiEndpoints.BUOY_URL, "");
            }
            view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }

        //检查token是否存在
        if (StringUtils.isEmpty(token)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.BUOY_URL, "");
            }
            handleTokenExpired();
            return;
        }

        // This map is used only for the debug record; the token itself goes straight to getBuoy.
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.BUOY_URL, params);
        }

        // handleData gets an untyped Object and casts it to HttpResult<RiverBuoys> without a
        // check.
        request(api.getBuoy(token), new UiSubscriber("getRiverBuoy") {
            @Override
            protected void handleData(Object data) {
                HttpResult<RiverBuoys> result = (HttpResult<RiverBuoys>) data;
                handleResult(result);
            }

            // Branches on error_code: 0 is success, 90 is token expiry, and any other value shows
            // the server's reason.
            protected void handleResult(HttpResult<RiverBuoys> result) {
                if (result == null) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime,
                                ApiEndpoints.BUOY_URL, "");
                    }
                    view.onItemClick2("获取长江航道浮标信息失败");
                    return;
                }

                //先检查error_code
                if (result.getError_code() == 0) {
                    // A success with no result body still counts as success, and the view gets a
                    // null list.
                    if (result.getResult() != null) {
                        if (DebugConfig.enabled) {
                            // The debug record stores the buoys as JSON and their count as text,
                            // so three buoys give "3"; a null list is stored as null with an empty
                            // count.
                            if (result.getResult().getBuoys() == null) {
                                TestDataCache.succeedRequest(token, startTime,
                                        ApiEndpoints.BUOY_URL, null, "");
                            } else {
                                TestDataCache.succeedRequest(token, startTime,
                                        ApiEndpoints.BUOY_URL, JSON.toJSONString(result.getResult().getBuoys()),
                                        "" + result.getResult().getBuoys().size());
                            }
                        }
                        view.onRiverBuoysLoaded(result.getResult().getBuoys());
                    } else {
                        if (DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, startTime,
                                    ApiEndpoints.BUOY_URL, null, "");
                        }
                        // The view gets null here, not an empty list.
                        view.onRiverBuoysLoaded((List) null);
                    }
                } else if (result.getError_code() == 90) {
                    //90 : token过期
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime,
                                ApiEndpoints.BUOY_URL, "");
                    }
                    handleTokenExpired();
                } else {
                    // A null or empty reason becomes "", so the view never gets null from this
                    // branch.
                    String reason = result.getReason();
                    if (reason == null || reason.isEmpty()) {
                        reason = "";
                    }
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime,
                                ApiEndpoints.BUOY_URL, "" + reason);
                    }
                    view.onItemClick2(reason);
                }
            }

            @Override
            protected void showError(String message) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(token, startTime,
                            ApiEndpoints.BUOY_URL, "" + message);
                }
                view.onItemClick2(message);
            }
        });
    }
}
