/*
 * Checks a phone number against the member-confirm endpoint and reports the outcome to a
 * CheckUserContract.View2. checkPhone first checks for a network connection. Offline, it shows a
 * "network disconnected" message, throttled through the static AppConstants.counter and
 * AppConstants.timestamp, which VerCodePresenter also reads and writes. Online, it resets that
 * counter, calls confirmMember and sorts the reply by error_code. When DebugConfig.enabled is set,
 * every step is also logged to TestDataCache under the presenter's token and the request's start
 * time.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.CheckUser;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.api.MemberConfirmApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.CheckUserContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class PhoneCheckPresenter extends BasePresenter<CheckUserContract.View2> {


    /**
     * Set once by the constructor and used only for the confirmMember call in checkPhone.
     */
    private MemberConfirmApi api;

    public PhoneCheckPresenter(MemberConfirmApi api) {
        this.api = api;
    }

    /**
     * Returns at once. The result reaches the view later, through onCheckUserLoaded, onItemClick2
     * or handleTokenExpired.
     */
    public void checkPhone(String data) {
        // Captured once, so the start, update and outcome records in TestDataCache share the same
        // key, including those written from the asynchronous callbacks below.
        long requestTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, requestTime,
                    ApiEndpoints.CONFIRM_MEMBER_URL);
        }

        // --- 以下是真实 HTTP 请求逻辑 ---
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            // Milliseconds since the offline message was last shown. Because
            // AppConstants.timestamp is static, VerCodePresenter.checkVerCode also moves this
            // reference point.
            long timespan = System.currentTimeMillis() - AppConstants.timestamp;
            // The offline message is shown only while fewer than 3 have been shown and at least
            // 60000 ms have passed. For example, with counter 2 and the last message 90 s ago, it
            // shows and counter becomes 3; after that, no offline message appears until an online
            // call resets counter to 0.
            if (AppConstants.counter < 3 && timespan >= 1000 * 60) {//最大尝试次数为3,超过3次无效
                view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
                // Updated only when the message is shown, so the 60-second window counts from the
                // last message shown, not from the last attempt.
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            // The offline failure is logged whether or not the throttled message was shown.
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, requestTime,
                        ApiEndpoints.CONFIRM_MEMBER_URL, "");
            }
        } else {
            // Having a network clears the throttle, so the next offline spell may show up to 3
            // messages again.
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                // Mirrors the arguments passed to confirmMember below: the phone and an empty
                // appNum.
                Map<String, String> postData = new HashMap<>();
                postData.put("phone", data);
                postData.put("appNum", "");
                TestDataCache.updateRequestUrl(token, requestTime,
                        ApiEndpoints.CONFIRM_MEMBER_URL, postData);
            }
            request(api.confirmMember(data, ""), new UiSubscriber("checkPhone") {
                @Override
                protected void handleData(Object o) {
                    // Unchecked cast; handleResult relies on the reply being an HttpResult whose
                    // payload is a CheckUser.
                    handleResult((HttpResult<CheckUser>)o);
                }

                protected void handleResult(final HttpResult<CheckUser> checkUserHttpResult) {

                    // Code 0 is success, 90 sends the user through handleTokenExpired, and any
                    // other code shows the server's reason.
                    if (checkUserHttpResult.getError_code() == 0) {
                        if (DebugConfig.enabled) {
                            // A success code with no payload is still logged as a failure, but the
                            // view receives the null result on the next step all the same.
                            if (checkUserHttpResult.getResult() != null) {
                                TestDataCache.succeedRequest(token, requestTime,
                                        ApiEndpoints.CONFIRM_MEMBER_URL,
                                        JSON.toJSONString(checkUserHttpResult.getResult()),
                                        checkUserHttpResult.getResult().getMessage() + "");
                            } else {
                                TestDataCache.failRequest(token, requestTime,
                                        ApiEndpoints.CONFIRM_MEMBER_URL, "");
                            }
                        }
                        view.onCheckUserLoaded(checkUserHttpResult.getResult());
                    } else if (checkUserHttpResult.getError_code() == 90) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, requestTime,
                                    ApiEndpoints.CONFIRM_MEMBER_URL, "");
                        }
                        handleTokenExpired();
                    } else {
                        // A null or empty reason becomes "", so onItemClick2 never receives null
                        // from this branch.
                        String msg = checkUserHttpResult.getReason();
                        if (msg == null || msg.isEmpty()) {
                            msg = "";
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, requestTime,
                                    ApiEndpoints.CONFIRM_MEMBER_URL, msg + "");
                        }
                        view.onItemClick2(msg);
                    }
                }

                @Override
                protected void showError(String errorMsg) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, requestTime,
                                ApiEndpoints.CONFIRM_MEMBER_URL, errorMsg + "");
                    }
                    view.onItemClick2(errorMsg);
                }
            });
        }
    }

}
