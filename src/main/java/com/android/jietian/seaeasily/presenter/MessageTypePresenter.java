/*
 * Loads the message type list through MessageApi.getMessageTypes for a MessageTypeContract.View2,
 * using onMessageTypesLoaded for the list and onMessageTypeError for every failure.
 * requestMessageTypes checks connectivity first, limiting offline notices through the shared
 * static AppConstants counter and timestamp. When online it resets the counter and sends the call
 * through the inherited request method. With DebugConfig.enabled set, each step is also passed to
 * TestDataCache under the inherited token and one startTime.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.MessageTypeEntity;
import com.android.jietian.seaeasily.http.api.MessageApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.MessageTypeContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageTypePresenter extends BasePresenter<MessageTypeContract.View2> {
    private MessageApi api;

    public MessageTypePresenter(MessageApi api) {
        this.api = api;
    }

    public void requestMessageTypes(String id, String seq, String sign) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled)
            TestDataCache.startRequest(token, startTime, ApiEndpoints.MESSAGE_TYPES_URL);
        if (!NetworkUtils.isConnected(AppContext.get())) {
            long differTime = System.currentTimeMillis() - AppConstants.timestamp;
            // Offline notices follow the shared limit: fewer than three since the last connected
            // request and at least 60000 ms between notices. Later offline calls still report
            // failure to TestDataCache but show nothing.
            if (AppConstants.counter < 3 && differTime >= 60000) {
                view.onMessageTypeError(AppContext.get().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            if (DebugConfig.enabled)
                TestDataCache.failRequest(token, startTime, ApiEndpoints.MESSAGE_TYPES_URL, "");
        } else {
            // Back online, the counter restarts at zero, which allows offline notices again.
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("", id);
                params.put("", "" + startTime);
                params.put("", sign);
                TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.MESSAGE_TYPES_URL, params);
            }
            //发送
            request(api.getMessageTypes(id, seq, sign), new UiSubscriber("") {
                @Override
                protected void handleData(Object o) {
                    // Unchecked cast of the subscriber's Object reply to the type this endpoint
                    // returns.
                    onNext((HttpResult<MessageTypeEntity>) o);
                }

                protected void onNext(HttpResult<MessageTypeEntity> result) {
                    // A missing reply or payload counts as failure before the error code is read.
                    // So a reply with code 90 but no payload is reported as an error and never
                    // reaches handleTokenExpired.
                    if (result == null || result.getResult() == null) {
                        if (DebugConfig.enabled)
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.MESSAGE_TYPES_URL, "");
                        view.onMessageTypeError("");
                        return;
                    }
                    if (result.getError_code() == 0) {
                        if (DebugConfig.enabled) {
                            // A null type list is recorded as a failure in the debug record, yet
                            // the view below still receives it.
                            if (result.getResult().getMessageTypes() == null) {
                                TestDataCache.failRequest(token, startTime, ApiEndpoints.MESSAGE_TYPES_URL, "");
                            } else {
                                // The summary of a successful record is the list size, for example
                                // "3" for three types.
                                TestDataCache.succeedRequest(token, startTime, ApiEndpoints.MESSAGE_TYPES_URL,
                                        JSON.toJSONString(result.getResult()),
                                        "" + result.getResult().getMessageTypes().size());
                            }
                        }

                        view.onMessageTypesLoaded(result.getResult().getMessageTypes());
                    } else if (result.getError_code() == 90) {
                        if (DebugConfig.enabled)
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.MESSAGE_TYPES_URL, "");
                        handleTokenExpired();
                    } else {
                        // The server reason, or an empty string when it is missing, goes both to
                        // the debug record and to the view.
                        String msg = result.getReason();
                        if (msg == null || msg.isEmpty())
                            msg = "";
                        if (DebugConfig.enabled)
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.MESSAGE_TYPES_URL, "" + msg);
                        view.onMessageTypeError(msg);
                    }
                }

                @Override
                protected void showError(String errorMsg) {
                    // Subscriber-level failures report their message without any error-code check.
                    if (DebugConfig.enabled)
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.MESSAGE_TYPES_URL, "" + errorMsg);
                    view.onMessageTypeError(errorMsg);
                }
            });
        }
    }
}
