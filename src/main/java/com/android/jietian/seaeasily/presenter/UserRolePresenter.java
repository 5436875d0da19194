/*
 * Fetches the list of roles for the signed-in user and passes it to the view. loadUserRoles checks
 * connectivity and reads the saved token from ConfigPreferences. A missing token goes straight to
 * handleTokenExpired, and otherwise the call is sent through request() with a UiSubscriber. A
 * reply counts as success when error_code is 0 and the result is non-null. Code 90 goes to
 * handleTokenExpired, and other failures show the reason through onItemClick2. With
 * DebugConfig.enabled, each outcome is also recorded in TestDataCache under one start time.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JUserRole;
import com.android.jietian.seaeasily.http.api.RoleListApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.UserRoleContract;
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
 * 描述UserRolePresenter，获取用户角色类型
 */
public class UserRolePresenter extends BasePresenter<UserRoleContract.View2> {

    /**
     * Set once by the constructor from the factory's provider. It supplies the getRoles call.
     */
    private RoleListApi api;

    public UserRolePresenter(RoleListApi api) {
        this.api = api;
    }

    public void loadUserRoles() {
        final long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            // Here token is the inherited field. The preference token declared below shadows it
            // only inside the else branch.
            TestDataCache.startRequest(token, startTime, ApiEndpoints.ROLES_URL);
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (DebugConfig.enabled) {
                TestDataCache.failRequest(token, startTime, ApiEndpoints.ROLES_URL, "");
            }
            // Every offline call shows the disconnect message, with no throttling.
            view.onItemClick2(AppContext.getContext().getString(R.string.net_disconnect));
        } else {
            ConfigPreferences configPreferences = ConfigPreferences.getInstance(AppContext.getContext());
            // Read from preferences on every call. This value, not the inherited field, is sent to
            // the server.
            final String token = configPreferences.getString2("token");
            if (StringUtils.isEmpty(token)) {
                if (DebugConfig.enabled) {
                    TestDataCache.failRequest(this.token, startTime, ApiEndpoints.ROLES_URL, "");
                }
                handleTokenExpired();
            } else {
                if (DebugConfig.enabled) {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("", token);
                    TestDataCache.updateRequestUrl(this.token, startTime, ApiEndpoints.ROLES_URL, parameters);
                }
                request(api.getRoles(token), new UiSubscriber("") {

                    @Override
                    protected void handleData(Object object) {
                        HttpResult<JUserRole> result = (HttpResult<JUserRole>) object;
                        handleResult(result);
                    }

                    protected void handleResult(HttpResult<JUserRole> result) {

                        // Success needs only error_code 0 and a non-null result. The roles list
                        // itself may still be null.
                        if (result == null || result.getError_code() != 0 || result.getResult() == null) {
                            if (result != null && result.getError_code() == 90) {
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(UserRolePresenter.this.token, startTime, ApiEndpoints.ROLES_URL, "");
                                }
                                handleTokenExpired();
                            } else {
                                String msg = "";
                                if (result != null) {
                                    msg = result.getReason();
                                }
                                // A null or empty reason becomes the empty string, so the view
                                // never gets null from this branch.
                                if (msg == null || msg.isEmpty()) {
                                    msg = "";
                                }
                                if (DebugConfig.enabled) {
                                    TestDataCache.failRequest(UserRolePresenter.this.token, startTime, ApiEndpoints.ROLES_URL, msg + "");
                                }
                                view.onItemClick2(msg);
                            }
                        } else {
                            if (DebugConfig.enabled) {
                                // The roles null check only changes what the debug log records: a
                                // failure, or success with the role count. The view receives the
                                // list either way.
                                if (result.getResult().getRoles() == null) {
                                    TestDataCache.failRequest(UserRolePresenter.this.token, startTime, ApiEndpoints.ROLES_URL, "");
                                } else {
                                    TestDataCache.succeedRequest(UserRolePresenter.this.token, startTime, ApiEndpoints.ROLES_URL, JSON.toJSONString(result.getResult()), result.getResult().getRoles().size() + "");
                                }
                            }
                            view.onUserRolesLoaded(result.getResult().getRoles());
                        }
                    }

                    @Override
                    protected void showError(String error) {
                        if (DebugConfig.enabled) {
                            TestDataCache.failRequest(UserRolePresenter.this.token, startTime, ApiEndpoints.ROLES_URL, error + "");
                        }

                        view.onItemClick2(error);
                    }
                });
            }
        }
    }
}
