/*
 * Requests an authorization key through AuthorizationApi and hands the outcome to a
 * MessageStringContract.View2: the key goes to onItemClick2 and any failure text goes to
 * onFailure2. requestAuthorizationKey first checks connectivity, limiting offline notices through
 * the shared static AppConstants counter and timestamp. When online it resets that counter and
 * sends the call through the inherited request method, with a UiSubscriber that sorts the reply by
 * error code. When DebugConfig.enabled is set, each stage is also passed to TestDataCache under
 * the inherited token field and one startTime.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.Authorization;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.api.AuthorizationApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.MessageStringContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthorizationPresenter extends BasePresenter<MessageStringContract.View2> {
    private AuthorizationApi api;

    public AuthorizationPresenter(AuthorizationApi api) {
        this.api = api;
    }

    /**
     * The token parameter is what the API call receives, while the TestDataCache calls use
     * this.token, the field inherited from BasePresenter, so the two may differ. startTime is read
     * once and captured by the subscriber, so the start and the outcome calls carry the same
     * value.
     */
    public void requestAuthorizationKey(String token, String strApplyLicID) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled)
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL);
        if (!NetworkUtils.isConnected(AppContext.get())) {
            long differTime = System.currentTimeMillis() - AppConstants.timestamp;
            // Offline notices are rate-limited: one shows only if fewer than three were shown
            // since the last connected request and at least 60000 ms passed since the previous
            // one. Example: if the last notice was over a minute earlier, offline calls at 0 s, 30
            // s and 70 s show notices at 0 s and 70 s only, leaving the counter two higher.
            if (AppConstants.counter < 3 && differTime >= 60000) {
                view.onFailure2(AppContext.get().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            if (DebugConfig.enabled)
                TestDataCache.failRequest(this.token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL, "");
        } else {
            // A connected call resets the counter, so the next offline period can again show up to
            // three notices.
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("strApplyLicID", strApplyLicID);
                TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL, params);
            }
            //发送
            request(api.getAuthorizationCode(token, strApplyLicID), new UiSubscriber("getAuthorizationCode") {
                @Override
                protected void handleData(Object o) {
                    // The subscriber delivers replies as Object, so this unchecked cast assumes
                    // the reply type of getAuthorizationCode.
                    onNext((HttpResult<Authorization>) o);
                }

                protected void onNext(HttpResult<Authorization> result) {
                    // Error code 0 is success and 90 goes to handleTokenExpired. Every other code
                    // reports the server reason, or an empty string, through onFailure2.
                    if (result.getError_code() == 0) {
                        if (DebugConfig.enabled) {
                            if (result.getResult() == null) {
                                TestDataCache.succeedRequest(AuthorizationPresenter.this.token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL, null, "");
                            } else {
                                if (result.getResult().isSuccess()) {
                                    // Only a successful payload is serialized to JSON for the
                                    // debug entry. It goes with its key, or with the text NULL
                                    // when the key is null.
                                    TestDataCache.succeedRequest(AuthorizationPresenter.this.token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL,
                                            JSON.toJSONString(result.getResult()), "" + (result.getResult().getKey() == null ? "NULL" : result.getResult().getKey()));
                                } else {
                                    TestDataCache.succeedRequest(AuthorizationPresenter.this.token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL,
                                            null, "");
                                }
                            }
                        }

                        // The view receives the key even when the payload reports no success; only
                        // the debug entry tells that case apart.
                        view.onItemClick2(result.getResult().getKey());
                    } else if (result.getError_code() == 90) {
                        if (DebugConfig.enabled)
                            TestDataCache.failRequest(AuthorizationPresenter.this.token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL, "");
                        handleTokenExpired();
                    } else {
                        String msg = result.getReason();
                        if (msg == null || msg.isEmpty())
                            msg = "";
                        if (DebugConfig.enabled)
                            TestDataCache.failRequest(AuthorizationPresenter.this.token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL, "" + msg);
                        view.onFailure2(msg);
                    }
                }

                @Override
                protected void showError(String errorMsg) {
                    // Failures raised by UiSubscriber itself, rather than by an error code in the
                    // reply, reach the view here with the subscriber's message.
                    if (DebugConfig.enabled)
                        TestDataCache.failRequest(AuthorizationPresenter.this.token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL, "" + errorMsg);
                    view.onFailure2(errorMsg);
                }
            });
        }
    }
}
