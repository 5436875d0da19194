/*
 * Presenter for a phone-verification and third-party binding screen. It calls beforeGetVerCode,
 * getVerCode2, weixinLogin or qqLogin, and getAuthorizationCode, and reports each outcome to a
 * ThirdBindContract.View2. Every public method has the same shape: check connectivity, pass one
 * VerCodeLoginApi call to the inherited request helper, and map the HttpResult inside a
 * UiSubscriber. There, error_code 0 means success, 90 goes to handleTokenExpired, and any other
 * code reports a reason string. When DebugConfig.enabled is set, each call is also traced in
 * TestDataCache as a start, then its parameters, then a success or failure entry, all keyed by the
 * inherited token, the startTime and the endpoint.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.Authorization;
import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.http.api.VerCodeLoginApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.ThirdBindContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The view, token, request and handleTokenExpired used below are not declared here and come from
 * BasePresenter.
 */
public class LoginPresenter3 extends BasePresenter<ThirdBindContract.View2> {
    /**
     * Set once by the constructor (see LoginPresenterFactory) and shared by every request; it is
     * never reassigned in this class.
     */
    private VerCodeLoginApi api;

    public LoginPresenter3(VerCodeLoginApi api) {
        this.api = api;
    }

    /**
     * Sends tel2 with the current time and an empty appNum; a loaded BeforeVerCode goes to
     * onBeforeVerCodeLoaded, and every failure goes to onItemClick2.
     */
    public void sendVerCode(String tel2) {
        // Captured once and final so the anonymous subscriber can reuse it; it ties this request's
        // start, parameter and result entries together in TestDataCache.
        final long startTime = System.currentTimeMillis();
        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_URL);
        }
        // When offline, the failure is traced, the view gets the net_disconnect text, and no
        // request is sent.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_URL, "");
            }
            view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                // This map only feeds the debug trace; the real arguments go to beforeGetVerCode
                // below, whose timestamp comes from a second currentTimeMillis call.
                Map<String, String> params = new HashMap<>();
                params.put("phone", tel2);
                params.put("timeStamp", "" + System.currentTimeMillis());
                params.put("appNum", "");
                TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_URL, params);
            }

            request(api.beforeGetVerCode(tel2, System.currentTimeMillis(), ""), new UiSubscriber<HttpResult<BeforeVerCode>>("beforeCode") {
                // Transport-level failures reach the view through onItemClick2, the same callback
                // used for the offline case.
                @Override
                protected void showError(String msg) {
                    if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                        // String concatenation turns a null msg into the text "null" in the trace
                        // rather than passing null.
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_URL, "" + msg);
                    }
                    view.onItemClick2(msg);
                }

                @Override
                protected void handleData(HttpResult<BeforeVerCode> o) {
                    // Success needs only error_code 0, so the view is called even when getResult()
                    // is null; only the debug trace records that case as a failure.
                    if (o != null && o.getError_code() == 0) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            if (o.getResult() != null) {
                                // The trace stores the whole result as JSON, plus its code as a
                                // separate string.
                                TestDataCache.succeedRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_URL, JSON.toJSONString(o.getResult()), "" + o.getResult().getCode());
                            } else {
                                TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_URL, "");
                            }
                        }

                        view.onBeforeVerCodeLoaded(o.getResult());
                    } else if (o != null && o.getError_code() == 90) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_URL, "");
                        }
                        handleTokenExpired();
                    } else {
                        // A null response also lands in this branch, so the view receives an empty
                        // string instead of no callback; a non-empty reason is shown as it is.
                        if (o != null && !StringUtils.isEmpty(o.getReason())) {
                            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                                TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_URL, "" + o.getReason());
                            }
                            view.onItemClick2(o.getReason());
                        } else {
                            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                                TestDataCache.failRequest(token, startTime, ApiEndpoints.BEFORE_GET_VERCODE_URL, "");
                            }
                            view.onItemClick2("");
                        }
                    }
                }

            });
        }
    }

    /**
     * Unlike sendVerCode, the request carries the caller-supplied timestamp together with
     * signCode; success calls onBindStart and every failure goes to onVerifyError.
     */
    public void sendVerCodeWithSign(String tel2, String signCode, long timestamp) {
        final long startTime = System.currentTimeMillis();
        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_URL, "");
            }
            // The offline message goes to onVerifyError here, not to onItemClick2 as in
            // sendVerCode.
            view.onVerifyError(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", tel2);
                params.put("timeStamp", "" + System.currentTimeMillis());
                params.put("appNum", "");
                params.put("signCode", signCode);
                TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.GET_VERCODE_2_URL, params);
            }

            // The String result is never read; only error_code decides the outcome.
            request(api.getVerCode2(tel2, timestamp, "", signCode), new UiSubscriber<HttpResult<String>>("getVercode2_0") {
                @Override
                protected void showError(String msg) {
                    if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_URL, "" + msg);
                    }
                    view.onVerifyError(msg);
                }

                @Override
                protected void handleData(HttpResult<String> o) {
                    // A null response is only traced as a failure; the view gets no callback at
                    // all, so the screen stays as it was.
                    if (o == null) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_URL, "");
                        }
                        return;
                    }

                    if (o.getError_code() == 0) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_URL, null, "");
                        }
                        // Success triggers onBindStart with no payload, and the trace records null
                        // as the response body.
                        view.onBindStart();
                    } else if (o.getError_code() == 90) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_URL, "");
                        }
                        handleTokenExpired();
                    } else {
                        // A reason that StringUtils.isEmpty accepts is replaced by an empty string
                        // before it is traced and shown.
                        String error = o.getReason();
                        if (StringUtils.isEmpty(error)) {
                            error = "";
                        }

                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_2_URL, "" + error);
                        }
                        view.onVerifyError(error);
                    }
                }

            });
        }
    }

    /**
     * type picks the call: 1 uses weixinLogin and 2 uses qqLogin. Any other value still gets the
     * connectivity check and its offline failure, but when online it sends no request and makes no
     * view callback. openId, tel and vercode are forwarded unchanged.
     */
    public void bindPhone(final int type, String openId, String tel, String vercode) {
        final long startTime = System.currentTimeMillis();
        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
            // With no default case, types other than 1 and 2 are not traced.
            switch (type) {
                case 1:
                    TestDataCache.startRequest(token, startTime, ApiEndpoints.WEIXIN_LOGIN_URL);
                    break;
                case 2:
                    TestDataCache.startRequest(token, startTime, ApiEndpoints.QQ_LOGIN_URL);
                    break;
            }
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                switch (type) {
                    case 1:
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.WEIXIN_LOGIN_URL, "");
                        break;
                    case 2:
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.QQ_LOGIN_URL, "");
                        break;
                }
            }
            view.onBindFailure(AppContext.getContext().getString(R.string.net_disconnect));
            // Returning early instead of using an else block lets the code below assume the
            // network is available.
            return;
        }

        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
            // Mirrors the login call: empty strings for appNum, type and client, and null unionid
            // and nickname, which HashMap accepts as values.
            Map<String, String> params = new HashMap<>();
            params.put("openId", openId);
            params.put("appNum", "");
            params.put("type", "");
            params.put("client", "");
            params.put("timestamp", "" + System.currentTimeMillis());
            params.put("vercode", vercode);
            params.put("phone", tel);
            params.put("unionid", null);
            params.put("nickname", null);

            switch (type) {
                case 1:
                    TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.WEIXIN_LOGIN_URL, params);
                    break;
                case 2:
                    TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.QQ_LOGIN_URL, params);
                    break;
            }
        }

        if (type == 1) {
            // Positional arguments follow the same order as the keys in the traced map: openId,
            // three empty strings, current time, vercode, tel, then two nulls.
            request(api.weixinLogin(openId, "", "", "", System.currentTimeMillis(), vercode, tel, null, null), new UiSubscriber<HttpResult<ThirdUser>>("bindPhone") {
                @Override
                protected void showError(String msg) {
                    if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.WEIXIN_LOGIN_URL, "" + msg);
                    }
                    view.onBindFailure(msg);
                }

                @Override
                protected void handleData(HttpResult<ThirdUser> o) {
                    if (o == null) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.WEIXIN_LOGIN_URL, "");
                        }
                        view.onBindFailure("");
                    } else if (o.getError_code() == 0 && o.getResult() != null && o.getResult().isSuccess()) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, startTime, ApiEndpoints.WEIXIN_LOGIN_URL, JSON.toJSONString(o.getResult()), "");
                        }
                        // The ThirdUser result reaches the view only on full success.
                        view.onThirdUserLoaded(o.getResult());
                    } else if (o.getError_code() == 90) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.WEIXIN_LOGIN_URL, "");
                        }
                        handleTokenExpired();
                    } else {
                        // The text from getResult().getMsg() takes priority over reason when it is
                        // non-empty. For example, reason "a" with msg "b" gives "b", reason "a"
                        // with a null result gives "a", and neither gives an empty string.
                        String error = o.getReason() != null && !o.getReason().isEmpty() ? o.getReason() : "";
                        if (o.getResult() != null && !TextUtils.isEmpty(o.getResult().getMsg())) {
                            error = o.getResult().getMsg();
                        }

                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.WEIXIN_LOGIN_URL, "" + error);
                        }
                        view.onBindFailure(error);
                    }
                }

            });
        } else if (type == 2) {
            // Same handling as the type 1 branch, but it calls qqLogin and traces against
            // QQ_LOGIN_URL.
            request(api.qqLogin(openId, "", "", "", System.currentTimeMillis(), vercode, tel, null, null), new UiSubscriber<HttpResult<ThirdUser>>("bindPhone") {
                @Override
                protected void showError(String msg) {
                    if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.QQ_LOGIN_URL, "" + msg);
                    }
                    view.onBindFailure(msg);
                }

                @Override
                protected void handleData(HttpResult<ThirdUser> o) {
                    if (o == null) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.QQ_LOGIN_URL, "");
                        }
                        view.onBindFailure("");
                    } else if (o.getError_code() == 0 && o.getResult() != null && o.getResult().isSuccess()) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, startTime, ApiEndpoints.QQ_LOGIN_URL, JSON.toJSONString(o.getResult()), "");
                        }
                        view.onThirdUserLoaded(o.getResult());
                    } else if (o.getError_code() == 90) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.QQ_LOGIN_URL, "");
                        }
                        handleTokenExpired();
                    } else {
                        String error = o.getReason() != null && !o.getReason().isEmpty() ? o.getReason() : "";
                        if (o.getResult() != null && !TextUtils.isEmpty(o.getResult().getMsg())) {
                            error = o.getResult().getMsg();
                        }

                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.QQ_LOGIN_URL, "" + error);
                        }
                        view.onBindFailure(error);
                    }
                }

            });
        }
    }

    /**
     * yimaToken is sent as the request's token and is separate from the inherited token that keys
     * the trace; a non-empty key goes to onRegisterError, and every other outcome goes to
     * onOtherError.
     */
    public void fetchAuthorizationCode(String yimaToken, String strApplyLicID) {
        final long startTime = System.currentTimeMillis();
        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT_URL, "");
            }
            view.onOtherError(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("token", yimaToken);
                params.put("strApplyLicID", strApplyLicID);

                TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT_URL, params);
            }

            request(api.getAuthorizationCode(yimaToken, strApplyLicID), new UiSubscriber<HttpResult<Authorization>>("getAuthorizationCode") {
                @Override
                protected void showError(String msg) {
                    if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT_URL, "" + msg);
                    }
                    view.onOtherError(msg);
                }

                @Override
                protected void handleData(HttpResult<Authorization> o) {
                    // Success also needs a non-empty key, so a code-0 response without one is
                    // reported through onOtherError with the server's reason.
                    if (o != null && o.getError_code() == 0 && o.getResult() != null && !StringUtils.isEmpty(o.getResult().getKey())) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT_URL, JSON.toJSONString(o.getResult()), "" + o.getResult().getKey());
                        }
                        // In this method onRegisterError is the success callback and receives the
                        // key itself.
                        view.onRegisterError(o.getResult().getKey());
                    } else if (o != null && o.getError_code() == 90) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT_URL, "");
                        }
                        handleTokenExpired();
                    } else {
                        // A null response gives an empty string; otherwise the reason is used,
                        // with null or empty also mapped to an empty string.
                        String error = o == null ? "" : o.getReason();
                        if (error == null || error.isEmpty()) {
                            error = "";
                        }
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT_URL, "" + error);
                        }
                        view.onOtherError(error);
                    }
                }

            });
        }
    }

}
