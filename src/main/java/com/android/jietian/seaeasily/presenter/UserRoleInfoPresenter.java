/*
 * Sends the chosen role to the server and hands the returned member record to the view.
 * loadUserRoleInfo checks connectivity and reads the saved token from ConfigPreferences. It
 * rejects a missing token or a non-positive roleId before any request, and otherwise sends the
 * call through request() with a UiSubscriber. A reply counts as success only when error_code is 0
 * and both the result and its member are non-null. Code 90 goes to handleTokenExpired, and
 * anything else shows the reason through onItemClick2. With DebugConfig.enabled, each outcome is
 * also recorded in TestDataCache.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JUserRoleInfo;
import com.android.jietian.seaeasily.http.api.RoleSelectApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.UserRoleInfoContract;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述UserRoleInfoPresenter，选择用户权限，获取token
 */
public class UserRoleInfoPresenter extends BasePresenter<UserRoleInfoContract.View2> {

    /**
     * Set once by the constructor from the factory's provider. It is used only to build the
     * selectRole call.
     */
    private RoleSelectApi api;

    public UserRoleInfoPresenter(RoleSelectApi api) {
        this.api = api;
    }

    //获取用户完整信息，选择用户权限，获取token
    public void loadUserRoleInfo(int roleId) {
        // One start time shared by every TestDataCache entry of this request, including those
        // logged from the subscriber callbacks.
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            // Here token is the inherited field. The local token read from preferences is declared
            // later and shadows it only inside the else branch, while all TestDataCache calls keep
            // using this.token.
            TestDataCache.startRequest(token, startTime, ApiEndpoints.SELECT_ROLE_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.SELECT_ROLE_URL, "");
            }
            // There is no throttling here: every offline call shows the disconnect message.
            view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            ConfigPreferences configPreferences = ConfigPreferences.getInstance(AppContext.getContext());
            // The token sent to the server is the one stored under the key token, read fresh on
            // every call.
            final String token = configPreferences.getString2("token");
            if (StringUtils.isEmpty(token)) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SELECT_ROLE_URL, "");
                }
                handleTokenExpired();
            } else if (roleId <= 0) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(this.token, startTime, ApiEndpoints.SELECT_ROLE_URL, "");
                }
                view.onItemClick2("");
            } else {
                if (DebugConfig.enabled) {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("token", token);
                    parameters.put("roleId", roleId + "");
                    TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.SELECT_ROLE_URL, parameters);
                }
                // roleId travels as a string. The subscriber is named getUserRole.
                request(api.selectRole(token, roleId + ""), new UiSubscriber("getUserRole") {

                    @Override
                    protected void handleData(Object object) {
                        HttpResult<JUserRoleInfo> result = (HttpResult<JUserRoleInfo>) object;
                        handleResult(result);
                    }

                    protected void handleResult(HttpResult<JUserRoleInfo> result) {

                        // All four conditions must hold for success. For example, error_code 0
                        // with a null member still lands in the failure branch, where code 90 is
                        // tested first.
                        if (result == null || result.getError_code() != 0 || result.getResult() == null || result.getResult().getMember() == null) {
                            if (result != null && result.getError_code() == 90) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(UserRoleInfoPresenter.this.token, startTime, ApiEndpoints.SELECT_ROLE_URL, "");
                                }
                                handleTokenExpired();
                            } else {
                                // Starts empty so that a null reply still gives the view a
                                // non-null message.
                                String msg = "";
                                if (result != null) {
                                    msg = result.getReason();
                                }
                                // Turns a null reason from the server into the empty string before
                                // it is logged and shown.
                                if (msg == null || msg.isEmpty()) {
                                    msg = "";
                                }
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(UserRoleInfoPresenter.this.token, startTime, ApiEndpoints.SELECT_ROLE_URL, msg + "");
                                }
                                view.onItemClick2(msg);
                            }
                        } else {
                            if (DebugConfig.enabled) {
                                // Logs the whole result as JSON, with the member's token as the
                                // summary value.
                                TestDataCache.succeedRequest(UserRoleInfoPresenter.this.token, startTime, ApiEndpoints.SELECT_ROLE_URL, JSON.toJSONString(result.getResult()), result.getResult().getMember().getToken() + "");
                            }
                            view.onUserRoleInfoLoaded(result.getResult().getMember());
                        }
                    }

                    @Override
                    protected void showError(String error) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(UserRoleInfoPresenter.this.token, startTime, ApiEndpoints.SELECT_ROLE_URL, error + "");
                        }

                        view.onItemClick2(error);
                    }
                });
            }
        }
    }
}
