/*
 * Runs three SMS verification requests against TimedVerCodeApi: requestBeforeCode loads a
 * BeforeVerCode, requestVerCode sends getVercode2_0 with the caller's sign code and timestamp, and
 * checkCode validates a typed code. Each method notes startTime, checks connectivity, sends the
 * call through the inherited request() and maps the HttpResult error code to a view callback, with
 * 90 routed to handleTokenExpired. When DebugConfig.enabled is set, each call opens a
 * TestDataCache record keyed by token, startTime and endpoint and logs its parameters; every
 * branch then closes it with succeedRequest or failRequest. Only checkCode touches the static
 * AppConstants offline throttle shared with other presenters.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.CodeResult;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.api.TimedVerCodeApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.BeforeVerCodeContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SmsCodePresenter extends BasePresenter<BeforeVerCodeContract.View2> {
    public SmsCodePresenter(TimedVerCodeApi api){
        this.api = api;
    }
    /**
     * Client injected through the constructor; used by all three requests.
     */
    private TimedVerCodeApi api;
    public void requestBeforeCode(String phone){
        // startTime is captured once and reused, so every TestDataCache call in this request,
        // including those in the async callbacks, passes the same token, startTime and endpoint.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_ALT2_URL);
        }
        // Offline, this request shows the notice on every call, with no counter or minute gap,
        // after closing the debug record as failed.
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_ALT2_URL, "");
            }
            view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        // The map only mirrors the parameters for the debug record; the API call below builds its
        // own arguments and takes a fresh timestamp.
        if(DebugConfig.enabled){
            Map<String,String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("timeStamp", System.currentTimeMillis() + "");
            map.put("appNum", "");
            TestDataCache.updateRequestUrl(token,startTime, ApiEndpoints.BEFORE_GET_VERCODE_ALT2_URL,map);
        }

        request(api.beforeGetVercode(phone,System.currentTimeMillis(),""), new UiSubscriber("beforeCode"){
            @Override
            protected void handleData(Object o) {
                onNext((HttpResult) o);
            }

            protected void onNext(HttpResult<BeforeVerCode> s) {
                // Branch order matters: a null response skips the first three checks and ends in
                // the last branch with an empty message.
                if(s != null && s.getError_code() == 0){
                    if (DebugConfig.enabled) {
                        // The view is told of success even when the result is null; only the debug
                        // record distinguishes that case by marking it failed.
                        if (s.getResult() != null) {
                            TestDataCache.succeedRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_ALT2_URL,
                                    JSON.toJSONString(s.getResult()), s.getResult().getCode() + "");
                        } else {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_ALT2_URL,"");
                        }
                    }
                    view.onBeforeVerCodeLoaded(s.getResult());
                }else if(s != null && s.getError_code() == 90){
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_ALT2_URL, "");
                    }
                    handleTokenExpired();
                }else if(s != null && !StringUtils.isEmpty(s.getReason())) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_ALT2_URL, "" + s.getReason());
                    }
                    view.onItemClick2(s.getReason());
                }else {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_ALT2_URL, "");
                    }
                    view.onItemClick2("");
                }
            }

            @Override
            protected void showError(String s) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_ALT2_URL, "" + s);
                }
                view.onItemClick2(s);
            }
        });
    }

    /**
     * Unlike requestBeforeCode, the timestamp sent to the API is the caller's timeStamp argument,
     * while the debug map logs startTime under the same key.
     */
    public void requestVerCode(String phone, String signCode ,long  timeStamp){
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_ALT2_URL);
        }
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_ALT2_URL, "");
            }
            view.onVerifyError(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        if(DebugConfig.enabled){
            Map<String,String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("timeStamp", startTime + "");
            map.put("appNum", "");
            map.put("signCode", signCode);
            TestDataCache.updateRequestUrl(token,startTime, ApiEndpoints.GET_VERCODE_2_ALT2_URL,map);
        }
        request(api.getVercode2_0(phone,timeStamp,"",signCode), new UiSubscriber("getVercode2_0"){
            @Override
            protected void handleData(Object o) {
                onNext((HttpResult) o);
            }

            protected void onNext(HttpResult<String>  s) {
                // There is no 91 branch here: every code other than 0 and 90 ends in onVerifyError
                // with the reason or an empty string.
                if(s.getError_code() == 0){
                    if (DebugConfig.enabled) {
                        // The success record carries no response body, only null and an empty
                        // string.
                        TestDataCache.succeedRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_ALT2_URL,null,"");
                    }
                    view.onCodeStart();
                }else if(s.getError_code() == 90){
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_ALT2_URL,"");
                    }
                    handleTokenExpired();
                }else{
                    String msg = s.getReason();
                    if (StringUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_ALT2_URL,""+msg);
                    }
                    view.onVerifyError(msg);
                }
            }

            @Override
            protected void showError(String s){
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_ALT2_URL, "" + s);
                }
                view.onVerifyError(s);
            }
        });
    }

    /**
     * The only method here that touches the shared AppConstants throttle: offline it advances
     * counter and timestamp under the same three-times, one-minute rule CaptchaPresenter uses, but
     * still reports the disconnect notice on every call.
     */
    public void checkCode(String phone, String vercode){
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.CHECK_SMS_VERCODE_URL);
        }
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            long timeCache = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && timeCache >= 60 * 1000){
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter ++;
            }
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.CHECK_SMS_VERCODE_URL, "");
            }
            view.onFailure4(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }
        // Reaching the network clears the shared counter, which also re-enables offline notices in
        // CaptchaPresenter.
        AppConstants.counter = 0;
        if (DebugConfig.enabled) {
            Map<String,String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("vercode", vercode);
            TestDataCache.updateRequestUrl(token,startTime, ApiEndpoints.CHECK_SMS_VERCODE_URL, map);
        }
        request(api.checkSmsVercode(phone, vercode), new UiSubscriber("checkCode"){
            @Override
            protected void handleData(Object o) {
                onNext((HttpResult) o);
            }

            protected void onNext(HttpResult<CodeResult> s) {
                if (s == null){
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.CHECK_SMS_VERCODE_URL,"");
                    }
                    view.onFailure4("");
                } else if (s.getError_code() == 0 && s.getResult() != null && s.getResult().isSuccess()) {
                    if (DebugConfig.enabled) {
                        // String concatenation turns a null result message into the text "null" in
                        // the debug record.
                        TestDataCache.succeedRequest(token, startTime, ApiEndpoints.CHECK_SMS_VERCODE_URL,
                                JSON.toJSONString(s.getResult()), s.getResult().getMsg() + "");
                    }
                    view.hideLoading();
                } else if (s.getError_code() == 90) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.CHECK_SMS_VERCODE_URL,"");
                    }
                    handleTokenExpired();
                }else {
                    String msg = "";
                    if (s.getReason() != null && !s.getReason().isEmpty())
                        msg = s.getReason();
                    // The result's message, when non-empty, takes precedence over the reason:
                    // reason "A" and message "B" report "B".
                    if (s.getResult() != null && !TextUtils.isEmpty(s.getResult().getMsg())) {
                        msg = s.getResult().getMsg();
                    }
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.CHECK_SMS_VERCODE_URL,""+msg);
                    }
                    view.onFailure4(msg);
                }
            }
            @Override
            protected void showError(String s) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(token, startTime, ApiEndpoints.CHECK_SMS_VERCODE_URL,""+s);
                }
                view.onFailure4(s);
            }
        });
    }

}
