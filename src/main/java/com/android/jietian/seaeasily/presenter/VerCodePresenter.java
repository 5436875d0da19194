/*
 * Runs the SMS verification-code flow for a BeforeVerCodeSmsContract.View2 through three separate
 * requests on SmsVerCodeApi. sendBeforeCode fetches a BeforeVerCode payload, sendVerCode asks the
 * server to send the SMS using a code and time supplied by the caller, and checkVerCode submits
 * the code the user entered. This class does not chain the three calls; the caller decides their
 * order and passes values between them. Each method checks for a network connection, logs to
 * TestDataCache when DebugConfig.enabled is set, and sorts the reply by error_code, with 90 going
 * to handleTokenExpired.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.CodeResult;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.api.SmsVerCodeApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.BeforeVerCodeSmsContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class VerCodePresenter extends BasePresenter<BeforeVerCodeSmsContract.View2> {

    /**
     * Set once by the constructor and shared by all three request methods.
     */
    private SmsVerCodeApi api;

    public VerCodePresenter(SmsVerCodeApi api) {
        this.api = api;
    }


    /**
     * Offline, this always shows the disconnect message, with no throttle, and does not touch
     * AppConstants.counter.
     */
    public void sendBeforeCode(String phone) {
        long requestTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, requestTime,
                    ApiEndpoints.BEFORE_GET_VERCODE_ALT3_URL);
        }

        // --- 以下是真实 HTTP 请求逻辑 ---
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, requestTime,
                        ApiEndpoints.BEFORE_GET_VERCODE_ALT3_URL, "");
            }
            view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            if (DebugConfig.enabled) {
                // Debug-only copy of the request fields: the phone, a timeStamp and an empty
                // appNum.
                Map<String, String> data = new HashMap<>();
                data.put("phone", phone);
                long reqTimeForApi = System.currentTimeMillis();
                data.put("timeStamp", reqTimeForApi + "");
                data.put("appNum", "");
                TestDataCache.updateRequestUrl(token, requestTime,
                        ApiEndpoints.BEFORE_GET_VERCODE_ALT3_URL, data);
            }
            // The server's timeStamp comes from its own System.currentTimeMillis() read at call
            // time, not from requestTime.
            request(api.beforeGetVerCode(phone, System.currentTimeMillis(), ""), new UiSubscriber("beforeCode") {
                @Override
                protected void handleData(Object o) {
                    handleResult((HttpResult<BeforeVerCode>)o);
                }

                protected void handleResult(final HttpResult<BeforeVerCode> result) {
                    // Every branch checks result for null, so a null reply falls through to the
                    // last branch and shows an empty message.
                    if (result != null && result.getError_code() == 0) {
                        if (DebugConfig.enabled) {
                            if (result.getResult() != null) {
                                // Logs the payload as JSON and its code as the summary.
                                TestDataCache.succeedRequest(token, requestTime,
                                        ApiEndpoints.BEFORE_GET_VERCODE_ALT3_URL,
                                        JSON.toJSONString(result.getResult()),
                                        result.getResult().getCode() + "");
                            } else {
                                TestDataCache.failRequest(token, requestTime,
                                        ApiEndpoints.BEFORE_GET_VERCODE_ALT3_URL, "");
                            }
                        }
                        // The BeforeVerCode payload goes to the view even when it is null; only
                        // the debug log treats that case as a failure.
                        view.onBeforeVerCodeLoaded(result.getResult());
                    } else if (result != null && result.getError_code() == 90) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, requestTime,
                                    ApiEndpoints.BEFORE_GET_VERCODE_ALT3_URL, "");
                        }
                        handleTokenExpired();
                    } else if (result != null && !StringUtils.isEmpty(result.getReason())) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, requestTime,
                                    ApiEndpoints.BEFORE_GET_VERCODE_ALT3_URL, result.getReason() + "");
                        }
                        view.onItemClick2(result.getReason());
                    } else {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, requestTime,
                                    ApiEndpoints.BEFORE_GET_VERCODE_ALT3_URL, "");
                        }
                        view.onItemClick2("");
                    }
                }

                @Override
                protected void showError(String errorMsg) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, requestTime,
                                ApiEndpoints.BEFORE_GET_VERCODE_ALT3_URL, errorMsg + "");
                    }
                    view.onItemClick2(errorMsg);
                }
            });
        }
    }

    /**
     * time is passed through to getVerCode2 as given. All outcomes of this method reach the view
     * through onSmsStart or onVerifyError, not onItemClick2.
     */
    public void sendVerCode(String phone, String code, long time) {
        long requestTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, requestTime,
                    ApiEndpoints.GET_VERCODE_2_ALT3_URL);
        }

        // --- 以下是真实 HTTP 请求逻辑 ---
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, requestTime,
                        ApiEndpoints.GET_VERCODE_2_ALT3_URL, "");
            }
            view.onVerifyError(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            if (DebugConfig.enabled) {
                Map<String, String> postData = new HashMap<>();
                postData.put("phone", phone);
                // The debug record uses requestTime as timeStamp, whereas the API call below
                // receives the caller's time parameter.
                postData.put("timeStamp", requestTime + "");
                postData.put("appNum", "");
                postData.put("signCode", code);
                TestDataCache.updateRequestUrl(token, requestTime,
                        ApiEndpoints.GET_VERCODE_2_ALT3_URL, postData);
            }
            // Argument order is phone, time, empty appNum, then code.
            request(api.getVerCode2(phone, time, "", code), new UiSubscriber("getVercode2_0") {
                @Override
                protected void handleData(Object o) {
                    handleResult((HttpResult<String>)o);
                }

                protected void handleResult(HttpResult<String> httpResult) {
                    // Unlike sendBeforeCode, this dereferences httpResult without a null check.
                    if (httpResult.getError_code() == 0) {
                        if (DebugConfig.enabled) {
                            // The payload here is a plain String and is not logged; the success
                            // entry carries null data and an empty summary.
                            TestDataCache.succeedRequest(token, requestTime,
                                    ApiEndpoints.GET_VERCODE_2_ALT3_URL, null, "");
                        }
                        // Success only tells the view that sending has started; the payload string
                        // is not passed on.
                        view.onSmsStart();
                    } else if (httpResult.getError_code() == 90) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, requestTime,
                                    ApiEndpoints.GET_VERCODE_2_ALT3_URL, "");
                        }
                        handleTokenExpired();
                    } else {
                        // A null or empty reason is normalised to "" before it is logged and
                        // shown.
                        String msg = httpResult.getReason();
                        if (StringUtils.isEmpty(msg)) {
                            msg = "";
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, requestTime,
                                    ApiEndpoints.GET_VERCODE_2_ALT3_URL, msg + "");
                        }
                        view.onVerifyError(msg);
                    }
                }

                @Override
                protected void showError(String errorMsg) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, requestTime,
                                ApiEndpoints.GET_VERCODE_2_ALT3_URL, errorMsg + "");
                    }
                    view.onVerifyError(errorMsg);
                }
            });
        }
    }

    /**
     * Failures reach the view through onSmsFailure, and success only hides the loading indicator.
     */
    public void checkVerCode(String phone, String code) {
        long requestTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, requestTime,
                    ApiEndpoints.CHECK_SMS_VERCODE_ALT_URL);
        }

        // --- 以下是真实 HTTP 请求逻辑 ---
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            // Uses the same 3-message, 60-second rule as PhoneCheckPresenter.checkPhone on the
            // shared static fields, but here it only advances the counter and timestamp; the
            // disconnect message below is shown on every offline call.
            long timespan = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && timespan >= 1000 * 60) {// 最大尝试次数为3,超过3次无效
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, requestTime,
                        ApiEndpoints.CHECK_SMS_VERCODE_ALT_URL, "");
            }
            view.onSmsFailure(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            // Resets the shared counter, which also re-enables the throttled offline message in
            // PhoneCheckPresenter.
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                Map<String, String> postData = new HashMap<>();
                postData.put("phone", phone);
                postData.put("vercode", code);
                TestDataCache.updateRequestUrl(token, requestTime,
                        ApiEndpoints.CHECK_SMS_VERCODE_ALT_URL, postData);
            }
            // Sends only the phone and code, with no timestamp or appNum.
            request(api.checkSmsVerCode(phone, code), new UiSubscriber("checkCode") {
                @Override
                protected void handleData(Object o) {
                    handleResult((HttpResult<CodeResult>)o);
                }

                protected void handleResult(HttpResult<CodeResult> result) {
                    // A null reply counts as a failure with an empty message.
                    if (result == null) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, requestTime,
                                    ApiEndpoints.CHECK_SMS_VERCODE_ALT_URL, "");
                        }
                        view.onSmsFailure("");
                    } else if (result.getError_code() == 0 &&
                            result.getResult() != null && result.getResult().isSuccess()) {
                        if (DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, requestTime,
                                    ApiEndpoints.CHECK_SMS_VERCODE_ALT_URL,
                                    JSON.toJSONString(result.getResult()),
                                    result.getResult().getMsg() + "");
                        }
                        view.hideLoading();
                    } else if (result.getError_code() == 90) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, requestTime,
                                    ApiEndpoints.CHECK_SMS_VERCODE_ALT_URL, "");
                        }
                        handleTokenExpired();
                    } else {
                        // The message falls back in order: the payload's msg, then the reason,
                        // then "". For example, reason "A" and msg "B" give "B"; reason "A" and an
                        // empty msg give "A".
                        String tip = "";
                        if (result.getReason() != null && !result.getReason().isEmpty()) {
                            tip = result.getReason();
                        }
                        if (result.getResult() != null){
                            if (!TextUtils.isEmpty(result.getResult().getMsg())) {
                                tip = result.getResult().getMsg();
                            }
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token, requestTime,
                                    ApiEndpoints.CHECK_SMS_VERCODE_ALT_URL, tip + "");
                        }
                        view.onSmsFailure(tip);
                    }
                }

                @Override
                protected void showError(String errorMsg) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, requestTime,
                                ApiEndpoints.CHECK_SMS_VERCODE_ALT_URL, errorMsg + "");
                    }
                    view.onSmsFailure(errorMsg);
                }
            });
        }
    }
}
