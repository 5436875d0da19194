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

public class LoginPresenter3 extends BasePresenter<ThirdBindContract.View2> {
    private VerCodeLoginApi api;

    public LoginPresenter3(VerCodeLoginApi api) {
        this.api = api;
    }

    public void sendVerCode(String tel2) {
        final long startTime = System.currentTimeMillis();
        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.beforeGetVercodeUrl);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.beforeGetVercodeUrl, "");
            }
            view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", tel2);
                params.put("timeStamp", "" + System.currentTimeMillis());
                params.put("appNum", "");
                TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.beforeGetVercodeUrl, params);
            }

            request(api.beforeGetVerCode(tel2, System.currentTimeMillis(), ""), new UiSubscriber<HttpResult<BeforeVerCode>>("beforeCode") {
                @Override
                protected void showError(String msg) {
                    if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.beforeGetVercodeUrl, "" + msg);
                    }
                    view.onItemClick2(msg);
                }

                @Override
                protected void handleResult(HttpResult<BeforeVerCode> o) {
                    if (o != null && o.getError_code() == 0) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            if (o.getResult() != null) {
                                TestDataCache.succeedRequest(token, startTime, ApiEndpoints.beforeGetVercodeUrl, JSON.toJSONString(o.getResult()), "" + o.getResult().getCode());
                            } else {
                                TestDataCache.failRequest(token, startTime, ApiEndpoints.beforeGetVercodeUrl, "");
                            }
                        }

                        view.onBeforeVerCodeLoaded(o.getResult());
                    } else if (o != null && o.getError_code() == 90) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.beforeGetVercodeUrl, "");
                        }
                        handleTokenExpired();
                    } else {
                        if (o != null && !StringUtils.isEmpty(o.getReason())) {
                            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                                TestDataCache.failRequest(token, startTime, ApiEndpoints.beforeGetVercodeUrl, "" + o.getReason());
                            }
                            view.onItemClick2(o.getReason());
                        } else {
                            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                                TestDataCache.failRequest(token, startTime, ApiEndpoints.beforeGetVercodeUrl, "");
                            }
                            view.onItemClick2("");
                        }
                    }
                }

            });
        }
    }

    public void sendVerCodeWithSign(String tel2, String signCode, long timestamp) {
        final long startTime = System.currentTimeMillis();
        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.getVercode2Url);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.getVercode2Url, "");
            }
            view.onVerifyError(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", tel2);
                params.put("timeStamp", "" + System.currentTimeMillis());
                params.put("appNum", "");
                params.put("signCode", signCode);
                TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.getVercode2Url, params);
            }

            request(api.getVerCode2(tel2, timestamp, "", signCode), new UiSubscriber<HttpResult<String>>("getVercode2_0") {
                @Override
                protected void showError(String msg) {
                    if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.getVercode2Url, "" + msg);
                    }
                    view.onVerifyError(msg);
                }

                @Override
                protected void handleResult(HttpResult<String> o) {
                    if (o == null) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.getVercode2Url, "");
                        }
                        return;
                    }

                    if (o.getError_code() == 0) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, startTime, ApiEndpoints.getVercode2Url, null, "");
                        }
                        view.onBindStart();
                    } else if (o.getError_code() == 90) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.getVercode2Url, "");
                        }
                        handleTokenExpired();
                    } else {
                        String error = o.getReason();
                        if (StringUtils.isEmpty(error)) {
                            error = "";
                        }

                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.getVercode2Url, "" + error);
                        }
                        view.onVerifyError(error);
                    }
                }

            });
        }
    }

    public void bindPhone(final int type, String openId, String tel, String vercode) {
        final long startTime = System.currentTimeMillis();
        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
            switch (type) {
                case 1:
                    TestDataCache.startRequest(token, startTime, ApiEndpoints.weixinLoginUrl);
                    break;
                case 2:
                    TestDataCache.startRequest(token, startTime, ApiEndpoints.qqLoginUrl);
                    break;
            }
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                switch (type) {
                    case 1:
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.weixinLoginUrl, "");
                        break;
                    case 2:
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.qqLoginUrl, "");
                        break;
                }
            }
            view.onBindFailure(AppContext.getContext().getString(R.string.net_disconnect));
            return;
        }

        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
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
                    TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.weixinLoginUrl, params);
                    break;
                case 2:
                    TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.qqLoginUrl, params);
                    break;
            }
        }

        if (type == 1) {
            request(api.weixinLogin(openId, "", "", "", System.currentTimeMillis(), vercode, tel, null, null), new UiSubscriber<HttpResult<ThirdUser>>("bindPhone") {
                @Override
                protected void showError(String msg) {
                    if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.weixinLoginUrl, "" + msg);
                    }
                    view.onBindFailure(msg);
                }

                @Override
                protected void handleResult(HttpResult<ThirdUser> o) {
                    if (o == null) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.weixinLoginUrl, "");
                        }
                        view.onBindFailure("");
                    } else if (o.getError_code() == 0 && o.getResult() != null && o.getResult().isSuccess()) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, startTime, ApiEndpoints.weixinLoginUrl, JSON.toJSONString(o.getResult()), "");
                        }
                        view.onThirdUserLoaded(o.getResult());
                    } else if (o.getError_code() == 90) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.weixinLoginUrl, "");
                        }
                        handleTokenExpired();
                    } else {
                        String error = o.getReason() != null && !o.getReason().isEmpty() ? o.getReason() : "";
                        if (o.getResult() != null && !TextUtils.isEmpty(o.getResult().getMsg())) {
                            error = o.getResult().getMsg();
                        }

                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.weixinLoginUrl, "" + error);
                        }
                        view.onBindFailure(error);
                    }
                }

            });
        } else if (type == 2) {
            request(api.qqLogin(openId, "", "", "", System.currentTimeMillis(), vercode, tel, null, null), new UiSubscriber<HttpResult<ThirdUser>>("bindPhone") {
                @Override
                protected void showError(String msg) {
                    if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.qqLoginUrl, "" + msg);
                    }
                    view.onBindFailure(msg);
                }

                @Override
                protected void handleResult(HttpResult<ThirdUser> o) {
                    if (o == null) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.qqLoginUrl, "");
                        }
                        view.onBindFailure("");
                    } else if (o.getError_code() == 0 && o.getResult() != null && o.getResult().isSuccess()) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, startTime, ApiEndpoints.qqLoginUrl, JSON.toJSONString(o.getResult()), "");
                        }
                        view.onThirdUserLoaded(o.getResult());
                    } else if (o.getError_code() == 90) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.qqLoginUrl, "");
                        }
                        handleTokenExpired();
                    } else {
                        String error = o.getReason() != null && !o.getReason().isEmpty() ? o.getReason() : "";
                        if (o.getResult() != null && !TextUtils.isEmpty(o.getResult().getMsg())) {
                            error = o.getResult().getMsg();
                        }

                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.qqLoginUrl, "" + error);
                        }
                        view.onBindFailure(error);
                    }
                }

            });
        }
    }

    public void fetchAuthorizationCode(String yimaToken, String strApplyLicID) {
        final long startTime = System.currentTimeMillis();
        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
            TestDataCache.startRequest(token, startTime, ApiEndpoints.yimaAuthorizationCodeAltUrl);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.yimaAuthorizationCodeAltUrl, "");
            }
            view.onOtherError(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                Map<String, String> params = new HashMap<>();
                params.put("token", yimaToken);
                params.put("strApplyLicID", strApplyLicID);

                TestDataCache.updateRequestUrl(token, startTime, ApiEndpoints.yimaAuthorizationCodeAltUrl, params);
            }

            request(api.getAuthorizationCode(yimaToken, strApplyLicID), new UiSubscriber<HttpResult<Authorization>>("getAuthorizationCode") {
                @Override
                protected void showError(String msg) {
                    if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                        TestDataCache.failRequest(token, startTime, ApiEndpoints.yimaAuthorizationCodeAltUrl, "" + msg);
                    }
                    view.onOtherError(msg);
                }

                @Override
                protected void handleResult(HttpResult<Authorization> o) {
                    if (o != null && o.getError_code() == 0 && o.getResult() != null && !StringUtils.isEmpty(o.getResult().getKey())) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.succeedRequest(token, startTime, ApiEndpoints.yimaAuthorizationCodeAltUrl, JSON.toJSONString(o.getResult()), "" + o.getResult().getKey());
                        }
                        view.onRegisterError(o.getResult().getKey());
                    } else if (o != null && o.getError_code() == 90) {
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.yimaAuthorizationCodeAltUrl, "");
                        }
                        handleTokenExpired();
                    } else {
                        String error = o == null ? "" : o.getReason();
                        if (error == null || error.isEmpty()) {
                            error = "";
                        }
                        if (com.android.jietian.seaeasily.test.DebugConfig.enabled) {
                            TestDataCache.failRequest(token, startTime, ApiEndpoints.yimaAuthorizationCodeAltUrl, "" + error);
                        }
                        view.onOtherError(error);
                    }
                }

            });
        }
    }

}
