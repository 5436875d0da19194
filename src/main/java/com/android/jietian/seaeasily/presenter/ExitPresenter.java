/*
 * Sends the app-exit request for a given log type and reports the outcome to a View2. On success
 * it calls onActionStart, and on any failure it passes a message to onItemClick2. Before the call
 * it checks connectivity and resets the shared AppConstants.counter, which MessagePresenter also
 * uses to limit offline warnings. When DebugConfig.enabled is set, each step is mirrored into
 * TestDataCache as a start, URL update, success or failure record, all keyed by the same token and
 * start time.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.ExitResult;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.api.ExitApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.ActionContract;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ExitPresenter extends BasePresenter<ActionContract.View2> {
    private ExitApi api;

    public ExitPresenter(ExitApi api) {
        this.api = api;
    }

    public void exit(String logType) {
        // Captured once and reused by every TestDataCache call below, including those inside the
        // subscriber callbacks, so they all refer to the same request record.
        long time = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, time, ApiEndpoints.EXIT_APP_URL);
        }
        // When offline, the failure is recorded and the disconnect string is shown, and the API is
        // never called.
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, time, ApiEndpoints.EXIT_APP_URL, "");
            }
            view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        // Reaching the network resets the shared offline-warning count, so MessagePresenter can
        // again warn up to three times after a later disconnect.
        AppConstants.counter = 0;
        if (DebugConfig.enabled) {
            Map<String, String> args = new HashMap<>();
            args.put("", logType);
            TestDataCache.updateRequestUrl(token, time, ApiEndpoints.EXIT_APP_URL, args);
        }
        request(api.exitApp(logType), new UiSubscriber("") {
            @Override
            protected void handleData(Object data) {
                handleResult((HttpResult<ExitResult>) data);
            }

            @Override
            protected void showError(String error) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(token, time, ApiEndpoints.EXIT_APP_URL, "" + error);
                }
                view.onItemClick2(error);
            }

            protected void handleResult(HttpResult<ExitResult> result) {
                if (result != null) {
                    // Success needs all three conditions: error_code 0, a non-null result, and
                    // isSuccess() true. For example, error_code 0 with isSuccess() false falls to
                    // the else branch and shows the reason.
                    if (result.getError_code() == 0 && result.getResult() != null && result.getResult().isSuccess()) {
                        if (DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, time, ApiEndpoints.EXIT_APP_URL, JSON.toJSONString(result.getResult()), "");
                        }
                        view.onActionStart();
                    } else {
                        if (DebugConfig.enabled) {
                            if (StringUtils.isEmpty(result.getReason())) {
                                TestDataCache.failRequest(token, time, ApiEndpoints.EXIT_APP_URL, "");
                            } else {
                                TestDataCache.failRequest(token, time, ApiEndpoints.EXIT_APP_URL, "" + result.getReason());
                            }
                        }
                        view.onItemClick2(result.getReason());
                    }
                } else {
                    // A null response is treated as a failure and shown with no reason text.
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, time, ApiEndpoints.EXIT_APP_URL, "");
                    }
                    view.onItemClick2("");
                }
            }
        });
    }
}
