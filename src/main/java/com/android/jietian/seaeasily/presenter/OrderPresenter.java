/*
 * Submits a pre-purchase traffic order for an OrderContract.View2. submitOrder checks
 * connectivity, reads the saved token from ConfigPreferences, and calls
 * TrafficOrderApi.beforeBuyTraffic with it. The response is sorted into success, token expiry, a
 * business refusal or a general failure. Offline throttling uses static AppConstants fields shared
 * with the other presenters. With DebugConfig.enabled, each stage is recorded in TestDataCache
 * under the inherited token, the start time and BEFORE_BUY_TRAFFIC_URL.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JOrder;
import com.android.jietian.seaeasily.http.api.TrafficOrderApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.OrderContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderPresenter extends BasePresenter<OrderContract.View2> {

    private TrafficOrderApi api;

    public OrderPresenter(TrafficOrderApi api) {
        this.api = api;
    }

    /**
     * id is sent as the package id. The debug map stores the numbers via string concatenation, so
     * a money of 10 is logged as 10.0 and payType 2 as 2.
     */
    public void submitOrder(int id, String deviceNum, double money, int payType) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.BEFORE_BUY_TRAFFIC_URL);
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.get())) {
            // Show the disconnect notice at most 3 times, no more than once a minute
            long timeInterval = System.currentTimeMillis() - AppConstants.timestamp;
            // Same shared throttle: at most a notice per 60000 ms while counter is below 3.
            if (AppConstants.counter < 3 && timeInterval >= 60 * 1000) {
                view.onItemClick2(AppContext.get().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }

            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_BUY_TRAFFIC_URL, "");
            }

            return;
        }
        // Any call that finds the network up resets the shared counter.
        AppConstants.counter = 0;

        // The stored preference token, not the inherited field, is what the API receives; if it is
        // empty, handleTokenExpired runs and no request is sent.
        String strToken = ConfigPreferences.getInstance(AppContext.get()).getString2("token");
        if (StringUtils.isEmpty(strToken)) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_BUY_TRAFFIC_URL, "");
            }

            handleTokenExpired();
            return;
        }

        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", strToken);
            params.put("timestamp", "" + startTime);
            params.put("packageId", "" + id);
            params.put("deviceNum", deviceNum);
            params.put("money", "" + money);
            params.put("payType", "" + payType);

            TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.BEFORE_BUY_TRAFFIC_URL, params);
        }

        UiSubscriber subscriber = new UiSubscriber("getAuthorizationCode") {
            @Override
            protected void handleData(Object r) {
                handleResult((HttpResult<JOrder>) r);
            }

            protected void handleResult(HttpResult<JOrder> r) {
                // Success needs code 0, a result, non-null data and isSuccess true.
                if (r != null && r.getError_code() == 0 && r.getResult() != null && r.getResult().getData() != null && r.getResult().isSuccess()) {
                    if (DebugConfig.enabled) {
                        TestDataCache.succeedRequest(OrderPresenter.this.token, startTime,
                                ApiEndpoints.BEFORE_BUY_TRAFFIC_URL,
                                JSON.toJSONString(r.getResult()),
                                "");
                    }

                    ((OrderContract.View2) view).onOrderLoaded(r.getResult());
                } else if (r != null && r.getError_code() == 90) {
                    // Code 90 is handed to the inherited handleTokenExpired.
                    handleTokenExpired();
                } else if ( r != null && r.getError_code() == 0 && r.getResult() != null && !r.getResult().isSuccess()) {
                    String reason = r.getResult().getMessage();
                    if (StringUtils.isEmpty(reason)) {
                        reason = "";
                    }

                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(OrderPresenter.this.token,
                                startTime, ApiEndpoints.BEFORE_BUY_TRAFFIC_URL, "" + reason);
                    }
                    ((OrderContract.View2) view).onItemClick2(reason);
                }
                else {
                    // A null response gives an empty reason, and the view still receives
                    // onItemClick2.
                    String reason = r == null ? "" : r.getReason();
                    if (reason == null || reason.isEmpty()) {
                        reason = "";
                    }

                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(OrderPresenter.this.token, startTime,
                                ApiEndpoints.BEFORE_BUY_TRAFFIC_URL, "" + reason);
                    }
                    ((OrderContract.View2) view).onItemClick2(reason);
                }
            }

            @Override
            protected void showError(String msg) {
                if (DebugConfig.enabled) {
                    // The message is logged and shown through onItemClick2.
                    TestDataCache.failRequest(OrderPresenter.this.token, startTime,
                            ApiEndpoints.BEFORE_BUY_TRAFFIC_URL, "" + msg);
                }
                ((OrderContract.View2) view).onItemClick2(msg);
            }
        };
        // The startTime sent as timestamp is the same value that keys this request's debug
        // entries.
        request(api.beforeBuyTraffic(strToken, startTime, id, deviceNum, money, payType), subscriber);
    }
}
