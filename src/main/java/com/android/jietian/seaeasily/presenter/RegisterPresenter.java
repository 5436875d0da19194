/*
 * Registers a new account by phone number, password and verification code through UserLoginApi,
 * and reports the outcome to UserInfoLoadContract.View2. When offline, it shows a throttled
 * no-network notice using shared counters in AppConstants; those counters are reset as soon as a
 * call finds the network available. Online calls send the three user values plus four fixed flags,
 * then map the server's error_code: 0 delivers the user info, 90 runs the inherited token-expiry
 * handling, 91 calls onLoadStart, and any other code passes the server's reason to onItemClick2.
 * When enabled, TestDataCache records are opened at the start and closed by the outcome branches.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.http.api.UserLoginApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.UserInfoLoadContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<UserInfoLoadContract.View2> {

    private UserLoginApi userService;

    public RegisterPresenter(UserLoginApi s) {
        this.userService = s;
    }

    public void register(String phone, String pwd, String code) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.REGISTER_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            long now = System.currentTimeMillis();
            // the offline notice is shown at most three times in a row and no more than once a minute
            if (AppConstants.counter < 3 && (now - AppConstants.timestamp) >= 60 * 1000 ) {
                view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }

            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.REGISTER_URL,
                        "");
            }
            return;
        }
        // Resetting here means a single online call re-enables the offline notice for the next
        // outage.
        AppConstants.counter = 0;
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("password", pwd);
            params.put("vercode", code);
            params.put("isRegistered", "0");
            params.put("type", "1");
            params.put("client", "0");
            params.put("appNum", "2");
            TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.REGISTER_URL, params);
        }
        // The fixed arguments "0", "1", "0", "2" match, in order, the isRegistered, type, client
        // and appNum entries of the debug map; change both together to keep them in step.
        request(userService.register(phone, pwd, code, "0", "1", "0", "2"), new
                UiSubscriber("register") {
                    @Override
                    protected void handleData(Object data) {
                        // Unchecked cast; the UserInfo type argument is not checked at runtime, so
                        // a wrong payload shows up only when its fields are used.
                        onNext((HttpResult<UserInfo>) data);
                    }

                    @Override
                    protected void showError(String errorString) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.REGISTER_URL,
                                    errorString + "");
                        }
                        view.onItemClick2(errorString);
                    }

                    protected void onNext(HttpResult<UserInfo> got) {
                        // A null response is dropped without any view callback, and the debug
                        // record is never closed.
                        if (got != null) {
                            if (got.getError_code() == 0) {
                                if (DebugConfig.enabled) {
                                    if (got.getResult() != null) {
                                        TestDataCache.succeedRequest(token, startTime, ApiEndpoints.REGISTER_URL,
                                                JSON.toJSONString(got.getResult()),
                                                got.getResult().getToken() + "");
                                    } else {
                                        TestDataCache.failRequest(token, startTime, ApiEndpoints.REGISTER_URL,
                                                "");
                                    }
                                }
                                // This is reached for error_code 0 even when the result is null,
                                // so onUserInfoLoaded may receive null; the debug branch above
                                // records that case as a failure.
                                view.onUserInfoLoaded(got.getResult());
                            } else if (got.getError_code() == 90) {
                                // 90: the token is no longer valid
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(token, startTime, ApiEndpoints.REGISTER_URL,
                                            "");
                                }
                                handleTokenExpired();
                            } else if (got.getError_code() == 91) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(token, startTime, ApiEndpoints.REGISTER_URL,
                                            "");
                                }
                                // Error code 91 shows no message and leaves the follow-up to the
                                // view's onLoadStart.
                                view.onLoadStart();
                            } else {
                                String reason = got.getReason();
                                // A null or empty reason becomes the empty string, so onItemClick2
                                // never receives null.
                                if (reason == null || reason.isEmpty()) {
                                    reason = "";
                                }
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(token, startTime, ApiEndpoints.REGISTER_URL,
                                            reason + "");
                                }
                                view.onItemClick2(reason);
                            }
                        }
                    }
                });
    }
}
