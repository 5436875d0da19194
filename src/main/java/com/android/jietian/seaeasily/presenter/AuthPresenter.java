/*
 * Runs the registration and authorization-code requests for a UserInfoContract.View2 screen. Each
 * public method first checks connectivity, then sends one call through the injected RegisterApi
 * using the inherited request method. It then turns the HttpResult into at most one view callback,
 * chosen by error_code. When DebugConfig.enabled is set, each step is also recorded in
 * TestDataCache under the inherited token, the method's start time and an endpoint constant:
 * startRequest, then failRequest or updateRequestUrl, then a closing entry from the subscriber.
 * The offline-notice throttle lives in static AppConstants fields, so any other presenter using
 * them shares it.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.Authorization;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.http.api.RegisterApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.UserInfoContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthPresenter extends BasePresenter<UserInfoContract.View2> {

    /**
     * Supplies the observables handed to request; it is set only by the constructor.
     */
    private RegisterApi api;

    public AuthPresenter(RegisterApi api) {
        this.api = api;
    }


    /**
     * Registers with phone, password and verification code. isRegistered and appNum are always
     * sent as empty strings, both to the API and in the debug parameter map, so the logged
     * parameters match the real call.
     */
    public void register(String phone, String password, String vercode) {

        // The subscriber below captures this value, and together with the token and endpoint it
        // keys every TestDataCache entry for this one request.
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.REGISTER_ALT_URL);
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.get())) {
            // Show the disconnect notice at most 3 times, no more than once a minute
            long timeInterval = System.currentTimeMillis() - AppConstants.timestamp;
            // Example: with counter 1 and the last notice 45000 ms ago nothing is shown. At 60000
            // ms or more the notice is shown and counter becomes 2. Once counter reaches 3, no
            // notice appears until some call finds the network up again.
            if (AppConstants.counter < 3 && timeInterval >= 60 * 1000) {
                view.onItemClick2(AppContext.get().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }

            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.REGISTER_ALT_URL, "");
            }

            // Returns without calling the API, so an offline call reaches no subscriber callback;
            // the view hears only the throttled notice, if one is due.
            return;
        }
        // Reaching the network resets the shared counter, so after the connection returns the
        // offline notice can again appear up to three times, from any presenter that uses
        // AppConstants.
        AppConstants.counter = 0;

        // The map is built only for the debug log; the real request passes the arguments directly
        // at the end of the method.
        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("password", password);
            params.put("vercode", vercode);
            params.put("isRegistered", "");
            params.put("appNum", "");

            TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.REGISTER_ALT_URL, params);
        }

        UiSubscriber subscriber = new UiSubscriber("register") {
            @Override
            protected void handleData(Object r) {
                // Only the raw HttpResult type is checked by this cast at runtime; the UserInfo
                // type argument is not.
                handleResult((HttpResult<UserInfo>) r);
            }

            protected void handleResult(HttpResult<UserInfo> r) {
                // A null response is ignored and no view method is called.
                if (r != null) {
                    // Code 0: the debug log records a success only when a result body is present
                    // and a failure otherwise, but the view gets onUserInfoLoaded in both cases,
                    // possibly with null.
                    if (r.getError_code() == 0) {
                        if (DebugConfig.enabled) {
                            if (r.getResult() != null) {
                                // The last argument records the returned token as text; string
                                // concatenation turns a null token into the text null rather than
                                // throwing.
                                TestDataCache.succeedRequest(AuthPresenter.this.token, startTime,
                                        ApiEndpoints.REGISTER_ALT_URL,
                                        JSON.toJSONString(r.getResult()),
                                        "" + r.getResult().getToken());
                            } else {
                                TestDataCache.failRequest(AuthPresenter.this.token, startTime,
                                        ApiEndpoints.REGISTER_ALT_URL, "");
                            }
                        }

                        view.onUserInfoLoaded(r.getResult());
                    } else if (r.getError_code() == 90) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(AuthPresenter.this.token, startTime,
                                    ApiEndpoints.REGISTER_ALT_URL, "");
                        }
                        // Code 90 goes to the inherited handleTokenExpired instead of any view
                        // method.
                        handleTokenExpired();
                    } else if (r.getError_code() == 92) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(AuthPresenter.this.token, startTime,
                                    ApiEndpoints.REGISTER_ALT_URL, "");
                        }
                        // Code 92 is reported through onUserInfoStart, with no message.
                        view.onUserInfoStart();
                    } else {
                        String reason = r.getReason();
                        // Any other code shows the server's reason, replaced by an empty string
                        // whenever StringUtils.isEmpty accepts it.
                        if (StringUtils.isEmpty(reason)) {
                            reason = "";
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(AuthPresenter.this.token, startTime,
                                    ApiEndpoints.REGISTER_ALT_URL,"" + reason);
                        }
                        view.onItemClick2(reason);
                    }
                }
            }

            @Override
            protected void showError(String msg) {
                // The message given to showError is logged and passed to onItemClick2, the same
                // callback used for server reasons and the offline notice.
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(AuthPresenter.this.token, startTime,
                            ApiEndpoints.REGISTER_ALT_URL, "" + msg);
                }
                view.onItemClick2(msg);
            }
        };

        // Results of this call come back through handleData or showError above, which close the
        // debug entry opened at startTime.
        request(api.register(phone, password, vercode, "", ""), subscriber);
    }

    /**
     * The token parameter shadows the inherited field. The parameter is what the API receives and
     * what is logged as a parameter, while this.token keys the TestDataCache entries.
     */
    public void requestAuthCode(String token, String licId) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(this.token, startTime, ApiEndpoints.AUTHORIZATION_CODE_ALT_URL);
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.get())) {
            // Show the disconnect notice at most 3 times, no more than once a minute
            long timeInterval = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && timeInterval >= 60 * 1000) {
                // Here the offline notice goes to onUserInfoOtherError, the same callback this
                // method uses for server reasons and for errors reported through showError.
                view.onUserInfoOtherError(AppContext.get().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }

            if (DebugConfig.enabled) {
                TestDataCache.failRequest(this.token,
                        startTime, ApiEndpoints.AUTHORIZATION_CODE_ALT_URL, "");
            }

            return;
        }
        AppConstants.counter = 0;

        if (DebugConfig.enabled) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("strApplyLicID", licId);

            TestDataCache.updateRequestUrl(this.token,
                    startTime, ApiEndpoints.AUTHORIZATION_CODE_ALT_URL, params);
        }

        UiSubscriber subscriber = new UiSubscriber("getAuthorizationCode") {
            @Override
            protected void handleData(Object r) {
                handleResult((HttpResult<Authorization>) r);

            }

            protected void handleResult(HttpResult<Authorization> r) {
                // On code 0 the view receives the result's key through onUserInfoFailure; the
                // debug log again records a success only when a result body exists.
                if (r.getError_code() == 0) {
                    if (DebugConfig.enabled) {
                        if (r.getResult() != null) {
                            TestDataCache.succeedRequest(AuthPresenter.this.token,
                                    startTime, ApiEndpoints.AUTHORIZATION_CODE_ALT_URL,
                                    JSON.toJSONString(r.getResult()), "" + r.getResult().getKey());
                        } else {
                            TestDataCache.failRequest(AuthPresenter.this.token, startTime,
                                    ApiEndpoints.AUTHORIZATION_CODE_ALT_URL, "");
                        }
                    }
                    ((UserInfoContract.View2) view).onUserInfoFailure(r.getResult().getKey());
                } else if (r.getError_code() == 90) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(AuthPresenter.this.token, startTime,
                                ApiEndpoints.AUTHORIZATION_CODE_ALT_URL, "");
                    }
                    handleTokenExpired();
                } else {
                    String reason = r.getReason();
                    // A null or empty reason becomes an empty string before it is logged and
                    // shown.
                    if (reason == null || reason.isEmpty()) {
                        reason = "";
                    }

                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(AuthPresenter.this.token, startTime,
                                ApiEndpoints.AUTHORIZATION_CODE_ALT_URL, "" + reason);
                    }

                    ((UserInfoContract.View2) view).onUserInfoOtherError(reason);
                }
            }

            @Override
            protected void showError(String msg) {
                if (DebugConfig.enabled) {
                    // The message is logged and forwarded to onUserInfoOtherError.
                    TestDataCache.failRequest(AuthPresenter.this.token, startTime,
                            ApiEndpoints.AUTHORIZATION_CODE_ALT_URL, "" + msg);
                }
                ((UserInfoContract.View2) view).onUserInfoOtherError(msg);
            }
        };

        // Both token and licId are forwarded unchanged to getAuthorizationCode.
        request(api.getAuthorizationCode(token, licId), subscriber);
    }


}
