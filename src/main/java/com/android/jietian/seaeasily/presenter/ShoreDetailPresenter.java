/*
 * Loads shore-based entries for a type, id and coordinates and passes the result list to the
 * view's onShoreDetailsLoaded, while failures go to onItemClick2. Unlike the exit and message
 * presenters, it does not touch AppConstants.counter. When DebugConfig.enabled is set, the request
 * is logged to TestDataCache under the list-by-class endpoint as a start, its URL arguments and a
 * success or failure record, all tied to the token and a start time taken once.
 */
package com.android.jietian.seaeasily.presenter;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.ShoreBasedDetailResult;
import com.android.jietian.seaeasily.http.api.ShoreBasedApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.ShoreDetailContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ShoreDetailPresenter extends BasePresenter<ShoreDetailContract.View2> {
    private ShoreBasedApi api;

    public ShoreDetailPresenter(ShoreBasedApi api) {
        this.api = api;
    }

    public void loadShoreDetail(String type, String id, String lat, String lon) {
        // The same timestamp identifies this request in every TestDataCache call, including those
        // made later from the subscriber callbacks.
        long time = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, time, ApiEndpoints.SHORE_BASED_LIST_BY_CLASS_URL);
        }
        // With no connection, a failure is logged and the method returns before any API call.
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, time, ApiEndpoints.SHORE_BASED_LIST_BY_CLASS_URL, "");
            }
            view.onItemClick2("");
            return;
        }
        if (DebugConfig.enabled) {
            Map<String, String> args = new HashMap<>();
            args.put("", type);
            args.put("", id);
            args.put("lat", lat);
            args.put("lon", lon);
            TestDataCache.updateRequestUrl(token, time, ApiEndpoints.SHORE_BASED_LIST_BY_CLASS_URL, args);
        }
        request(api.getShoreBasedListByClass(type, id, lat, lon), new UiSubscriber("") {
            @Override
            protected void handleData(Object data) {
                // Here the delivered object is cast straight to ShoreBasedDetailResult rather than
                // to an HttpResult wrapper.
                handleResult((ShoreBasedDetailResult) data);
            }

            @Override
            protected void showError(String error) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(token, time, ApiEndpoints.SHORE_BASED_LIST_BY_CLASS_URL, "" + error);
                }
                view.onItemClick2(error);
            }

            protected void handleResult(ShoreBasedDetailResult result) {
                // The cases are checked in order: a null response, then success, then token expiry
                // (code 90), then any other error.
                if (result == null) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, time, ApiEndpoints.SHORE_BASED_LIST_BY_CLASS_URL, "");
                    }
                    view.onItemClick2("");
                } else if (result.getError_code() == 0 && result.getResult() != null) {
                    if (DebugConfig.enabled) {
                        // The success record stores the result serialized with fastjson, together
                        // with the size of the result list.
                        TestDataCache.succeedRequest(token, time, ApiEndpoints.SHORE_BASED_LIST_BY_CLASS_URL, JSON.toJSONString(result.getResult()), "" + result.getResult().size());
                    }
                    view.onShoreDetailsLoaded(result.getResult());
                } else if (result.getError_code() == 90) {
                    // Code 90 still logs a failure, then defers to handleTokenExpired from the
                    // base presenter instead of showing a message.
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, time, ApiEndpoints.SHORE_BASED_LIST_BY_CLASS_URL, "");
                    }
                    handleTokenExpired();
                } else {
                    String errorMsg = result.getReason();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = "";
                    }
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, time, ApiEndpoints.SHORE_BASED_LIST_BY_CLASS_URL, "" + errorMsg);
                    }
                    view.onItemClick2(errorMsg);
                }
            }
        });
    }
}
