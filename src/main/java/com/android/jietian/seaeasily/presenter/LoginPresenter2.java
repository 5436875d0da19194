/*
 * Drives the login and verification-code flows of a RegisterContract.View2 screen: password login,
 * SMS-code login, WEIXIN or QQ third-party login, an authorization-key request, a BeforeVerCode
 * request and a verification-code request. Each public method follows the same order: take a start
 * time, record the request start in TestDataCache when DebugConfig.enabled, then check
 * connectivity. Offline, it shows the net_disconnect string through a view callback, in three
 * methods rate-limited by the static AppConstants.counter and AppConstants.timestamp. Online, it
 * records the parameters and passes a UserLoginApi call to the inherited request method with an
 * anonymous UiSubscriber, whose handleData casts the payload and routes it by error_code: 0 is
 * success, 90 calls the inherited handleTokenExpired, and anything else reports the server reason,
 * with a matching TestDataCache record when DebugConfig.enabled.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.Authorization;
import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.http.api.UserLoginApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.RegisterContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The only instance state is the API. The offline-notice throttle lives in static AppConstants
 * fields, so it is shared by every method here and by every instance. The view, token, request and
 * handleTokenExpired used below come from the BasePresenter hierarchy.
 */
public class LoginPresenter2 extends BasePresenter<RegisterContract.View2> {
    /**
     * Supplied once through the constructor and never replaced; every public method builds its
     * request from it, so it must be non-null before any of them runs.
     */
    private UserLoginApi api;

    public LoginPresenter2(UserLoginApi api) {
        this.api = api;
    }

    /**
     * Password login with isRegistered "1", appNum "2", type "1" and client "0". A successful
     * UserInfo goes to onUserInfoLoaded, and every failure, the offline notice included, goes to
     * onItemClick2.
     */
    public void login(String phone, String pwd) {
        // This start time, together with the inherited token and the endpoint constant, is passed
        // to every TestDataCache call for this request, including those made later inside the
        // subscriber, so all records of one call carry the same value.
        long time = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token,
                    time,
                    ApiEndpoints.LOGIN1_URL);
        }

        // Offline, no request is sent, and the failure is recorded with an empty reason whether or
        // not the notice is shown.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            long current = System.currentTimeMillis();
            // show the offline notice at most three times, no more than once a minute
            if (AppConstants.counter < 3 && (current - AppConstants.timestamp) >= 1000 * 60) {
                view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
                // Worked example: with counter 0 and a timestamp more than a minute old, the first
                // call shows the notice and sets counter to 1. A second call 30 s later sees 30000
                // < 60000 and stays silent. Once counter reaches 3, no notice appears until some
                // call finds the network up and resets it.
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token,
                        time,
                        ApiEndpoints.LOGIN1_URL,
                        "");
            }

        } else {
            // Reaching the network re-arms the three-notice allowance. Timestamp is left as it is,
            // so the next offline notice still waits a full minute after the last one.
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                // The recorded values repeat, in the same order, the constant arguments handed to
                // login1_0 below, so a change to one should be made to both.
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("password", pwd);
                params.put("isRegistered", "1");
                params.put("appNum", "2");
                params.put("type", "1");
                params.put("client", "0");
                TestDataCache.updateRequestUrl(token,
                        time,
                        ApiEndpoints.LOGIN1_URL,
                        params);
            }

            // The string given to UiSubscriber is a tag for this call. handleData receives the raw
            // payload as Object, and the cast to HttpResult<UserInfo> is unchecked, so its real
            // type rests on what login1_0 emits.
            request(api.login1_0(phone, pwd, "1", "2", "1", "0"), new UiSubscriber("login1_0") {

                @Override
                protected void handleData(Object o) {
                    onNext((HttpResult<UserInfo>) o);
                }

                // Not an override; it is reached only through handleData. A null result ends here
                // with no view callback and no completion record in TestDataCache.
                protected void onNext(HttpResult<UserInfo> result) {
                    if (result != null) {
                        if (result.getError_code() == 0) {
                            if (DebugConfig.enabled) {
                                // When DebugConfig.enabled, a success code with no payload is
                                // logged as a failure, yet the view below is still given the null
                                // result.
                                if(result.getResult()!=null){
                                    TestDataCache.succeedRequest(token,
                                            time,
                                            ApiEndpoints.LOGIN1_URL,
                                            JSON.toJSONString(result.getResult()),
                                            result.getResult().getToken()+"");
                                }else {
                                    TestDataCache.failRequest(token,
                                            time,
                                            ApiEndpoints.LOGIN1_URL,
                                            "");
                                }
                            }
                            
                            view.onUserInfoLoaded(result.getResult());
                        } else if (result.getError_code() == 90) {
                            // Code 90 is handed to the inherited handleTokenExpired, and this
                            // method shows the view no message.
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(token,
                                        time,
                                        ApiEndpoints.LOGIN1_URL,
                                        "");
                            }
                            
                            handleTokenExpired();
                        } else {
                            // Any other code shows the server reason. When StringUtils.isEmpty
                            // reports it empty, it is replaced by an empty string before it is
                            // recorded and shown.
                            String error = result.getReason();
                            if (StringUtils.isEmpty(error)) {
                                error = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(token,
                                        time,
                                        ApiEndpoints.LOGIN1_URL,
                                        error);
                            }
                            
                            // Server reasons share onItemClick2 with the offline notice and with
                            // showError messages, so the view shows all of them the same way.
                            view.onItemClick2(error);
                        }
                    }
                }

                @Override
                protected void showError(String message) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token,
                                time,
                                ApiEndpoints.LOGIN1_URL,
                                message);
                    }
                    
                    view.onItemClick2(message);
                }
            });

        }
    }

    /**
     * Requests an authorization key for applyLicId using the caller's userToken, which is separate
     * from the inherited token that tags TestDataCache records. A success hands the key to
     * onVerifyError, and every failure, the offline notice included, goes to onBindError.
     */
    public void getAuthorizationCode(String userToken, String applyLicId) {
        long time = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token,
                    time,
                    ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT2_URL);
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            long current = System.currentTimeMillis();
            // Same throttle as in login, on the same static counter, so a notice shown here counts
            // toward the three allowed across all throttled methods.
            if (AppConstants.counter < 3 && (current - AppConstants.timestamp) >= 1000 * 60) {
                view.onBindError(AppContext.getContext().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token,
                        time,
                        ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT2_URL,
                        "");
            }

        } else {
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                // Recorded under the keys token and strApplyLicID; the value is the caller's
                // userToken, not the inherited token.
                params.put("token", userToken);
                params.put("strApplyLicID", applyLicId);
                TestDataCache.updateRequestUrl(token,
                        time,
                        ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT2_URL,
                        params);
            }
            request(api.getAuthorizationCode(userToken, applyLicId), new UiSubscriber("getAuthorizationCode") {
                @Override
                protected void handleData(Object o) {
                    onNext((HttpResult<Authorization>) o);
                }

                protected void onNext(HttpResult<Authorization> result) {

                    // All four checks must pass for success. Example: code 0 with an empty key
                    // fails this test, is not 90, and falls through to the last branch, so the
                    // view gets the server reason, possibly empty, through onBindError.
                    if (result != null && result.getError_code() == 0 && result.getResult() != null && !StringUtils.isEmpty(result.getResult().getKey())) {
                        if (DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token,
                                    time,
                                    ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT2_URL,
                                    JSON.toJSONString(result.getResult()),
                                    result.getResult().getKey()+"");
                        }
                        
                        view.onVerifyError(result.getResult().getKey());
                    } else if (result != null && result.getError_code() == 90) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token,
                                    time,
                                    ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT2_URL,
                                    "");
                        }
                        
                        handleTokenExpired();
                    } else {
                        // Unlike in login, a null result is not ignored. It reaches this branch
                        // and is reported as an empty error.
                        String error = result == null ? "" : result.getReason();
                        if (error == null || error.isEmpty()) {
                            error = "";
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token,
                                    time,
                                    ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT2_URL,
                                    error);
                        }
                        // Reached for a null result, for a success code without a key, and for any
                        // code other than 0 and 90.
                        view.onBindError(error);
                    }

                }

                @Override
                protected void showError(String message) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token,
                                time,
                                ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT2_URL,
                                message);
                    }
                    
                    view.onBindError(message);
                }
            });
        }
    }

    /**
     * Logs in through the WEIXIN or QQ account named by type. Type must be non-null because equals
     * is called on it first. Any other value gets a fixed failure message with no request and no
     * start record. The time argument is forwarded to the API untouched.
     */
    public void thirdPartyLogin(String type,
                                final String openId,
                                String accessToken,
                                String expirTime,
                                String interval,
                                long time,
                                String telPhone,
                                String unionId,
                                String nickName) {
        // Needs its own name because time is already the parameter forwarded to the API; this
        // value only tags the TestDataCache records.
        long time2 = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            // Only the two known providers get a start record.
            if (type.equals("WEIXIN")) {
                TestDataCache.startRequest(token,
                        time2,
                        ApiEndpoints.WEIXIN_LOGIN_ALT_URL);
            } else if (type.equals("QQ")) {
                TestDataCache.startRequest(token,
                        time2,
                        ApiEndpoints.QQ_LOGIN_ALT_URL);
            }
        }

        // Offline notices go to onPhoneError, throttled by the same shared counter. Nothing is
        // recorded in TestDataCache on this path.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            long current = System.currentTimeMillis();
            if (AppConstants.counter < 3 && (current - AppConstants.timestamp) >= 1000 * 60) {
                view.onPhoneError(AppContext.getContext().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            
        } else {
            AppConstants.counter = 0;

            if (DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("openId", openId);
                params.put("appNum", "2");
                params.put("type", "1");
                params.put("client", "1");
                // This timestamp is read fresh rather than taken from the time argument, so the
                // recorded value can differ from what the API receives.
                params.put("timestamp", System.currentTimeMillis()+"");
                params.put("phone", telPhone);
                params.put("unionid", unionId);
                params.put("nickname", nickName);

                if (type.equals("WEIXIN")) {
                    TestDataCache.updateRequestUrl(token,
                            time2,
                            ApiEndpoints.WEIXIN_LOGIN_ALT_URL,
                            params);
                } else if (type.equals("QQ")) {
                    TestDataCache.updateRequestUrl(token,
                            time2,
                            ApiEndpoints.QQ_LOGIN_ALT_URL,
                            params);
                }
            }

            // The two branches differ only in the API method, the endpoint, the argument to
            // onCountdownTick and the suffix on type-1 messages.
            if (type.equals("WEIXIN")) {
                request(api.weixinLogin(openId, accessToken, expirTime, interval, time, telPhone, unionId, nickName),
                        new UiSubscriber("getWeChatLogin") {

                            @Override
                            protected void handleData(Object o) {
                                // Cast to the raw HttpResult, so the checks below first test the
                                // bare result and then cast to HttpResult<ThirdUser> to read its
                                // fields.
                                onNext((HttpResult) o);
                            }

                            protected void onNext(HttpResult t) {

                                // Order matters. A missing ThirdUser is caught first, which lets
                                // the later branches call getResult() on a non-null t without
                                // checking again. isSuccess wins over type; type 1 shows the user
                                // message, type 2 calls onCountdownTick, and any other type shows
                                // an empty error. The missing-ThirdUser case makes no
                                // TestDataCache record.
                                if (t != null && t.getResult() == null) {
                                    view.onPhoneError(t.getReason() == null ? "" : t.getReason());
                                } else if (t != null && ((HttpResult<ThirdUser>) t).getResult().isSuccess()) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.succeedRequest(token,
                                                time2,
                                                ApiEndpoints.WEIXIN_LOGIN_ALT_URL,
                                                JSON.toJSONString(((HttpResult<ThirdUser>) t).getResult()),
                                                "");
                                    }
                                    
                                    view.onThirdUserLoaded(((HttpResult<ThirdUser>) t).getResult());

                                } else if (t != null && ((HttpResult<ThirdUser>) t).getResult().getType() == 1) {
                                    // t is already known to be non-null here, so the ternary
                                    // always takes getMsg(). A null or empty msg becomes "".
                                    String error = t == null ? "" : ((HttpResult<ThirdUser>) t).getResult().getMsg();
                                    if (error == null || error.isEmpty()) {
                                        error = "";
                                    }

                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(token,
                                                time2,
                                                ApiEndpoints.WEIXIN_LOGIN_ALT_URL,
                                                error);
                                    }
                                    
                                    view.onPhoneError(error);

                                } else if (((HttpResult<ThirdUser>) t).getResult().getType() == 2) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(token,
                                                time2,
                                                ApiEndpoints.WEIXIN_LOGIN_ALT_URL,
                                                "");
                                    }
                                    
                                    // The argument 1 marks the WEIXIN flow; the QQ handler passes
                                    // 2 for the same case.
                                    view.onCountdownTick(1);
                                } else {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(token,
                                                time2,
                                                ApiEndpoints.WEIXIN_LOGIN_ALT_URL,
                                                "");
                                    }
                                    
                                    // Reached when the ThirdUser is present and not successful,
                                    // and its type is neither 1 nor 2.
                                    view.onPhoneError("");
                                }
                            }

                            @Override
                            protected void showError(String message) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(token,
                                            time2,
                                            ApiEndpoints.WEIXIN_LOGIN_ALT_URL,
                                            message);
                                }
                                
                                view.onPhoneError(message);
                            }
                        });
            } else if (type.equals("QQ")) {
                request(api.qqLogin(openId, accessToken, expirTime, interval, time, telPhone, unionId, nickName),
                        new UiSubscriber("getQQLogin") {

                            @Override
                            protected void handleData(Object o) {
                                onNext((HttpResult) o);
                            }

                            protected void onNext(HttpResult t) {
                                // Same order of checks as the WEIXIN handler, and for the same
                                // reason the missing-ThirdUser test comes first.
                                if (t != null && t.getResult() == null) {
                                    view.onPhoneError(t.getReason() == null ? "" : t.getReason());
                                } else if (t != null && ((HttpResult<ThirdUser>) t).getResult().isSuccess()) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.succeedRequest(token,
                                                time2,
                                                ApiEndpoints.QQ_LOGIN_ALT_URL,
                                                JSON.toJSONString(((HttpResult<ThirdUser>) t).getResult()),
                                                "");
                                    }
                                    
                                    view.onThirdUserLoaded(((HttpResult<ThirdUser>) t).getResult());
                                } else if (t != null && ((HttpResult<ThirdUser>) t).getResult().getType() == 1) {

                                    String error = t == null ? "" : ((HttpResult<ThirdUser>) t).getResult().getMsg();
                                    if (error == null || error.isEmpty()) {
                                        error = "";
                                    }
                                    
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(token,
                                                time2,
                                                ApiEndpoints.QQ_LOGIN_ALT_URL,
                                                error);
                                    }
                                    
                                    // Unlike the WEIXIN handler, this one appends two full-width
                                    // question marks to the message, so an empty msg shows just
                                    // those two characters.
                                    view.onPhoneError(error + "？？");
                                } else if (((HttpResult<ThirdUser>) t).getResult().getType() == 2) {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(token,
                                                time2,
                                                ApiEndpoints.QQ_LOGIN_ALT_URL,
                                                "");
                                    }
                                    
                                    // 2 marks the QQ flow in the shared view callback.
                                    view.onCountdownTick(2);
                                } else {
                                    if (DebugConfig.enabled) {
                                        TestDataCache.failRequest(token,
                                                time2,
                                                ApiEndpoints.QQ_LOGIN_ALT_URL,
                                                "");
                                    }
                                    
                                    view.onPhoneError("");
                                }
                            }

                            @Override
                            protected void showError(String message) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(token,
                                            time2,
                                            ApiEndpoints.QQ_LOGIN_ALT_URL,
                                            message);
                                }
                                
                                view.onPhoneError(message);
                            }
                        });
            } else {
                // Reached only online with an unrecognised type. The fixed text reads "third-party
                // authorization failed", and this call has no TestDataCache record at all.
                view.onPhoneError("第三方授权失败");
            }

        }
    }

    /**
     * Logs in with a phone number and SMS code, with appNum "2". Offline, the notice is always
     * shown without the throttle, and AppConstants.counter is neither checked nor reset anywhere
     * in this method.
     */
    public void smsLogin(String telPhone, String verifyCode) {
        long time = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token,
                    time,
                    ApiEndpoints.LOGIN_URL);
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token,
                        time,
                        ApiEndpoints.LOGIN_URL,
                        "");
            }
            
            view.onPhoneError(AppContext.getContext().getString(R.string.net_disconnect));
        } else {

            if (DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", telPhone);
                params.put("vercode", verifyCode);
                params.put("appNum", "2");
                TestDataCache.updateRequestUrl(token,
                        time,
                        ApiEndpoints.LOGIN_URL,
                        params);
            }
            // The "2" matches the appNum recorded above.
            request(api.login(telPhone, verifyCode, "2"), new UiSubscriber("sms_login") {

                @Override
                protected void handleData(Object o) {
                    onNext((HttpResult<UserInfo>) o);
                }

                // Handled like the password login: a null result is ignored, a success reaches
                // onUserInfoLoaded even with a null payload, and 90 goes to handleTokenExpired.
                // Failures go to onItemClick2, while the offline notice above uses onPhoneError.
                protected void onNext(HttpResult<UserInfo> result) {

                    if (result != null) {
                        if (result.getError_code() == 0) {
                            if (DebugConfig.enabled) {
                                if(result.getResult()!=null){
                                    TestDataCache.succeedRequest(token,
                                            time,
                                            ApiEndpoints.LOGIN_URL,
                                            JSON.toJSONString(result.getResult()),
                                            result.getResult().getToken()+"");
                                }else {
                                    TestDataCache.failRequest(token,
                                            time,
                                            ApiEndpoints.LOGIN_URL,
                                            "");
                                }
                            }
                            
                            view.onUserInfoLoaded(result.getResult());
                        } else if (result.getError_code() == 90) {
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(token,
                                        time,
                                        ApiEndpoints.LOGIN_URL,
                                        "");
                            }
                            
                            handleTokenExpired();
                        } else {
                            String error = result.getReason();
                            if (StringUtils.isEmpty(error)) {
                                error = "";
                            }
                            if (DebugConfig.enabled) {
                                TestDataCache.failRequest(token,
                                        time,
                                        ApiEndpoints.LOGIN_URL,
                                        error);
                            }
                            
                            view.onItemClick2(error);
                        }
                    }
                }

                @Override
                protected void showError(String message) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token,
                                time,
                                ApiEndpoints.LOGIN_URL,
                                message);
                    }
                    
                    view.onItemClick2(message);
                }
            });
        }
    }

    /**
     * Requests a BeforeVerCode for the phone through beforeGetVerCode. The result goes to
     * onBeforeVerCodeLoaded and every failure goes to onCodeError, except the offline notice,
     * which goes unthrottled to onPhoneError.
     */
    public void sendSmsCode(String telPhone) {
        long time = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token,
                    time,
                    ApiEndpoints.BEFORE_GET_VERCODE_ALT_URL);
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token,
                        time,
                        ApiEndpoints.BEFORE_GET_VERCODE_ALT_URL,
                        "");
            }
            
            view.onPhoneError(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            // Resets the shared counter even though this method never shows a throttled notice, so
            // a connected call here re-arms the notices of the throttled methods.
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", telPhone);
                // The recorded timeStamp is time, but the API gets time2, read a moment later, so
                // the two can differ by a few milliseconds.
                params.put("timeStamp", time+"");
                params.put("appNum", "2");
                TestDataCache.updateRequestUrl(token,
                        time,
                        ApiEndpoints.BEFORE_GET_VERCODE_ALT_URL,
                        params);
            }
            long time2 = System.currentTimeMillis();
            // The tag "sms_login" is the same one the smsLogin subscriber uses.
            request(api.beforeGetVerCode(telPhone, time2, "2"), new UiSubscriber("sms_login") {

                @Override
                protected void handleData(Object o) {
                    onNext((HttpResult<BeforeVerCode>) o);
                }

                protected void onNext(HttpResult<BeforeVerCode> result) {
                    // Unlike in login, a null result is reported, as an empty error through
                    // onCodeError.
                    if (result == null) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token,
                                    time,
                                    ApiEndpoints.BEFORE_GET_VERCODE_ALT_URL,
                                    "");
                        }
                        
                        view.onCodeError("");
                    } else if (result.getError_code() == 0) {
                        if (DebugConfig.enabled) {
                            if(result.getResult()==null){
                                TestDataCache.failRequest(token,
                                        time,
                                        ApiEndpoints.BEFORE_GET_VERCODE_ALT_URL,
                                        "");
                            }else {
                                TestDataCache.succeedRequest(token,
                                        time,
                                        ApiEndpoints.BEFORE_GET_VERCODE_ALT_URL,
                                        JSON.toJSONString(result.getResult()),
                                        "");
                            }
                        }
                        
                        // The view is called even when the payload is null; only the TestDataCache
                        // record tells that case apart.
                        view.onBeforeVerCodeLoaded(result.getResult());
                    } else if (result.getError_code() == 90) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token,
                                    time,
                                    ApiEndpoints.BEFORE_GET_VERCODE_ALT_URL,
                                    "");
                        }
                        
                        handleTokenExpired();
                    } else {
                        String error = result.getReason();
                        if (StringUtils.isEmpty(error)) {
                            error = "";
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token,
                                    time,
                                    ApiEndpoints.BEFORE_GET_VERCODE_ALT_URL,
                                    error);
                        }
                        
                        // Reported through onCodeError, the same callback used for a null result
                        // and for showError messages.
                        view.onCodeError(error);
                    }
                }

                @Override
                protected void showError(String message) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token,
                                time,
                                ApiEndpoints.BEFORE_GET_VERCODE_ALT_URL,
                                message);
                    }
                    
                    view.onCodeError(message);
                }
            });
        }
    }

    /**
     * Requests a verification code with a signCode through getVerCode2. Success calls
     * onRegisterStart with no data, and every failure goes to onOtherError, except the offline
     * notice, which goes unthrottled to onPhoneError.
     */
    public void getVerifyCode(String telphone, String signCode) {
        long time = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startRequest(token,
                    time,
                    ApiEndpoints.GET_VERCODE_2_ALT_URL);
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token,
                        time,
                        ApiEndpoints.GET_VERCODE_2_ALT_URL,
                        "");
            }
            
            view.onPhoneError(AppContext.getContext().getString(R.string.net_disconnect));
        } else {

            // Re-arms the shared offline throttle, as sendSmsCode does.
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", telphone);
                params.put("timeStamp", time+"");
                params.put("appNum", "2");
                params.put("signCode", signCode);
                TestDataCache.updateRequestUrl(token,
                        time,
                        ApiEndpoints.GET_VERCODE_2_ALT_URL,
                        params);
            }

            // As in sendSmsCode, the API gets time2 while the record holds the earlier time.
            long time2 = System.currentTimeMillis();
            request(api.getVerCode2(telphone, time2, "2", signCode), new UiSubscriber("getCode") {

                @Override
                protected void handleData(Object o) {
                    onNext((HttpResult<String>) o);
                }

                protected void onNext(HttpResult<String> result) {
                    if (result == null) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token,
                                    time,
                                    ApiEndpoints.GET_VERCODE_2_ALT_URL,
                                    "");
                        }
                        
                        // A null result is reported as an empty error rather than ignored.
                        view.onOtherError("");
                    } else if (result.getError_code() == 0) {
                        if (DebugConfig.enabled) {
                            // The success record carries null in place of a payload, since the
                            // String result is not stored.
                            TestDataCache.succeedRequest(token,
                                    time,
                                    ApiEndpoints.GET_VERCODE_2_ALT_URL,
                                    null,
                                    "");
                        }
                        
                        // The String result is never read; only the success code matters to the
                        // view.
                        view.onRegisterStart();
                    } else if (result.getError_code() == 90) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token,
                                    time,
                                    ApiEndpoints.GET_VERCODE_2_ALT_URL,
                                    "");
                        }
                        
                        handleTokenExpired();
                    } else {
                        String error = result.getReason();
                        if (StringUtils.isEmpty(error)) {
                            error = "";
                        }
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(token,
                                    time,
                                    ApiEndpoints.GET_VERCODE_2_ALT_URL,
                                    error);
                        }
                        
                        view.onOtherError(error);
                    }
                }

                @Override
                protected void showError(String message) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failRequest(token,
                                time,
                                ApiEndpoints.GET_VERCODE_2_ALT_URL,
                                message);
                    }
                    
                    // Transport failures share onOtherError with server reasons.
                    view.onOtherError(message);
                }
            });
        }
    }


}
