/*
 * Drives a ThirdLoginContract.View2 through four AccountLoginApi calls: a verification code for a
 * phone number, an image verification code, binding a phone through weixinLogin or qqLogin, and
 * fetching an authorization key. Each method starts with a connectivity check that limits offline
 * notices through the shared static AppConstants counter and timestamp, and resets that counter
 * when online. It then sends its call through the inherited request method, whose UiSubscriber
 * routes code 0 to a success callback, code 90 to handleTokenExpired and other codes to an error
 * callback. Only requestVerifyCode also reports to TestDataCache.
 */
package com.android.jietian.seaeasily.presenter;

import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.Authorization;
import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.http.api.AccountLoginApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.ThirdLoginContract;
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
 * 用户Presenter
 */
public class LoginPresenter extends BasePresenter<ThirdLoginContract.View2> {

    private AccountLoginApi api;

    public LoginPresenter(AccountLoginApi api) {
        this.api = api;
    }

    /** 获取验证码 **/
    public void requestVerifyCode(String phone, String graphCode) {
        // startTime is passed to every TestDataCache call of this request, from the start entry to
        // the outcome.
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled)
            TestDataCache.startRequest(token, startTime, ApiEndpoints.GET_VERCODE_1_URL);
        if (!NetworkUtils.isConnected(AppContext.get())) {
            long differTime = System.currentTimeMillis() - AppConstants.timestamp;
            // Offline notices go to onItemClick2 under the shared limit: fewer than three since
            // the last connected request and at least 60000 ms apart. The counter is static, so
            // offline notices from every presenter using it count toward the same three.
            if (AppConstants.counter < 3 && differTime >= 60000) {
                view.onItemClick2(AppContext.get().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            if (DebugConfig.enabled)
                TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_1_URL, "");
        } else {
            AppConstants.counter = 0;
            if (DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("graphCode", graphCode);
                // These entries match the fixed "0" and "2" arguments passed to requestVerCode
                // below.
                params.put("isRegistered", "0");
                params.put("appNum", "2");
                TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.GET_VERCODE_1_URL, params);
            }
            request(api.requestVerCode(phone, graphCode, "0", "2"),
                    new UiSubscriber("getVercode1_0") {

                        @Override
                        protected void handleData(Object o) {
                            onNext((HttpResult<String>) o);
                        }

                        protected void onNext(HttpResult<String> result) {
                            if (result.getError_code() == 0) {
                                if (DebugConfig.enabled) {
                                    // The result string is passed twice, once as the response body
                                    // and once as the summary of the debug entry.
                                    TestDataCache.succeedRequest(token,  startTime, ApiEndpoints.GET_VERCODE_1_URL, result.getResult(), result.getResult());
                                }
                                // Success calls onLoginStart and does not pass the returned string
                                // to the view.
                                view.onLoginStart();
                            } else if (result.getError_code() == 90) {
                                if (DebugConfig.enabled)
                                    TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_1_URL, "");
                                handleTokenExpired();
                            } else {
                                if (DebugConfig.enabled) {
                                    String reason = result.getReason();
                                    if (StringUtils.isEmpty(reason))
                                        reason = "";
                                    TestDataCache.failRequest(token, startTime, ApiEndpoints.GET_VERCODE_1_URL, "" + reason);
                                }
                                // For other codes the view gets an empty message; the server
                                // reason reaches only the debug record.
                                view.onItemClick2("");
                            }
                        }

                        @Override
                        protected void showError(String errorMsg) {
                            if (DebugConfig.enabled)
                                TestDataCache.failRequest(token,  startTime, ApiEndpoints.GET_VERCODE_1_URL, "" + errorMsg);
                            // Subscriber-level failures pass their message to the same
                            // onItemClick2 callback used for offline notices.
                            view.onItemClick2(errorMsg);
                        }
                    });
        }
    }

    /** 获取验证码图片 **/
    public void requestGraphCode(final String phone) {
        // Unlike requestVerifyCode, this method writes nothing to TestDataCache, and its offline
        // notices go to onVerifyError.
        if (!NetworkUtils.isConnected(AppContext.get())) {
            long differTime = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && differTime >= 60000) {
                view.onVerifyError(AppContext.get().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
        } else {
            AppConstants.counter = 0;
            //发送手机号
            request(api.requestGraphCode(phone, "0", "1"), new UiSubscriber("getGraphCode") {

                @Override
                protected void handleData(Object o) {
                    onNext((HttpResult<GraphCode>) o);
                }

                protected void onNext(HttpResult<GraphCode> result) {
                    if (result.getError_code() == 0) {
                        // The GraphCode payload goes to the view as it is, with no null check.
                        view.onGraphCodeLoaded(result.getResult());
                    } else if (result.getError_code() == 90) {
                        handleTokenExpired();
                    } else {
                        // A null or empty reason becomes an empty string, so onVerifyError never
                        // gets null from this branch.
                        String msg = (result.getReason() != null  && !result.getReason().isEmpty()) ? result.getReason() : "";
                        view.onVerifyError(msg);
                    }
                }

                @Override
                protected void showError(String errorMsg) {
                    view.onVerifyError(errorMsg);
                }
            });

        }
    }
    /**
     * 第三方账号绑定手机号
     * //type 1 weixi 2 qq
     */
    public void bindPhone(int type, String openId, String code, String phone) {
        // Here the offline error reaches the view on every call. The counter and timestamp still
        // advance under the same limit, so this method uses up the shared allowance without being
        // held back by it.
        if (!NetworkUtils.isConnected(AppContext.get())) {
            long differTime = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && differTime >= 60000) {
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            view.onBindError(AppContext.get().getString(R.string.net_disconnect));
        } else {
            AppConstants.counter = 0;
            // Type 1 sends weixinLogin and type 2 sends qqLogin, each with the current time in
            // milliseconds and the same fixed arguments. Any other type sends nothing and calls no
            // view method.
            if (type == 1) {
                //发送手机号
                request(api.weixinLogin(openId, "2", "1", "1", System.currentTimeMillis(), phone, code, null, null),
                        new UiSubscriber("bindPhone") {

                            @Override
                            protected void handleData(Object o) {
                                onNext((HttpResult<ThirdUser>) o);
                            }

                            protected void onNext(HttpResult<ThirdUser> result) {
                                // A null reply reports an empty bind error before the checks below
                                // dereference it.
                                if (result == null) {
                                    view.onBindError("");
                                } else if (result.getError_code() == 0
                                        && result.getResult() != null
                                        && result.getResult().isSuccess()) {
                                    // Reached only when the code is 0, a payload is present and
                                    // the payload reports isSuccess. A code-0 reply with a failed
                                    // payload falls through to the error branch.
                                    view.onThirdUserLoaded(result.getResult());
                                } else if (result.getError_code() == 90) {
                                    handleTokenExpired();
                                } else {
                                    String msg = "";
                                    String reason = result.getReason();
                                    if (reason != null && !reason.isEmpty()) {
                                        msg = result.getReason();
                                    }
                                    // The payload's own message overrides the reply reason. With
                                    // reason A and payload message B the view gets B; with no
                                    // payload message it gets A, or an empty string.
                                    if (result.getResult() != null && !TextUtils.isEmpty(result.getResult().getMsg())) {
                                        msg = result.getResult().getMsg();
                                    }
                                    view.onBindError(msg);
                                }
                            }


                            @Override
                            protected void showError(String errorMsg) {
                                view.onBindError(errorMsg);
                            }
                        });
            } else if (type == 2) {
                //发送手机号
                request(api.qqLogin(openId, "2", "1", "1", System.currentTimeMillis(), phone, code, null, null),
                        new UiSubscriber("bindPhone") {

                            @Override
                            protected void handleData(Object o) {
                                onNext((HttpResult<ThirdUser>) o);
                            }

                            // Same handling as the type 1 branch: the null reply, the success
                            // test, code 90 and the message order are identical.
                            protected void onNext(HttpResult<ThirdUser> result) {
                                if (result == null) {
                                    view.onBindError("");
                                } else if (result.getError_code() == 0
                                        && result.getResult() != null
                                        && result.getResult().isSuccess()) {
                                    view.onThirdUserLoaded(result.getResult());
                                } else if (result.getError_code() == 90) {
                                    handleTokenExpired();
                                } else {
                                    String msg = "";
                                    String reason = result.getReason();
                                    if (reason != null && !reason.isEmpty()) {
                                        msg = result.getReason();
                                    }
                                    if (result.getResult() != null && !TextUtils.isEmpty(result.getResult().getMsg())) {
                                        msg = result.getResult().getMsg();
                                    }
                                    view.onBindError(msg);
                                }
                            }


                            @Override
                            protected void showError(String errorMsg) {
                                view.onBindError(errorMsg);
                            }
                        });
            }

        }
    }
    /** 获取授权码 **/
    public void requestAuthorizationCode(String lcNum, final String phone) {
        // Offline notices go to onOtherError under the shared limit.
        if (!NetworkUtils.isConnected(AppContext.get())) {
            long differTime = System.currentTimeMillis() - AppConstants.timestamp;
            if (AppConstants.counter < 3 && differTime >= 60000) {
                view.onOtherError(AppContext.get().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
        } else {
            AppConstants.counter = 0;
            //发送手机号
            request(api.requestAuthorizationCode(lcNum, phone), new UiSubscriber("getAuthorizationCode") {

                @Override
                protected void handleData(Object o) {
                    onNext((HttpResult<Authorization>) o);
                }

                protected void onNext(HttpResult<Authorization> result) {
                    if (result != null
                            && result.getError_code() == 0
                            && result.getResult() != null
                            && !StringUtils.isEmpty(result.getResult().getKey())) {
                        // The key is delivered through onRegisterError. This branch needs a
                        // non-null reply, code 0, a payload and a non-empty key.
                        view.onRegisterError(result.getResult().getKey());
                    } else if (result != null && result.getError_code() == 90) {
                        handleTokenExpired();
                    }  else {
                        // Everything else ends here, including a null reply or a code-0 reply with
                        // an empty key. A missing reason falls back to a fixed failure text, so a
                        // null reply also shows that text.
                        String errMsg = (result != null) ? result.getReason() : "";
                        if (errMsg == null || errMsg.isEmpty())
                            errMsg = "获取地图授权失败";
                        view.onOtherError(errMsg);
                    }
                }

                @Override
                protected void showError(String errorMsg) {
                    view.onOtherError(errorMsg);
                }
            });

        }
    }

}
