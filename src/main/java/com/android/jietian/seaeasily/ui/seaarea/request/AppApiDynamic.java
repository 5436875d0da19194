/*
 * Implements AppApi by posting each call's parameters to ServerConfig.baseUrl plus an app/ path
 * through CommonRequest.getJson, which adds token, timestamp and signature and, when offline, may
 * answer from a cached JSON file instead of the server. Each anonymous RequestCallback adapts the
 * raw result to the caller's OnHandleCallback: in every method that sends a request, onFail passes
 * the error text straight to onFailed. Two response schemes are read: getBaseData checks an
 * error_code string, while integralLogin and integralAllLogin check a boolean success flag and
 * deliver a URL string.
 */
package com.android.jietian.seaeasily.ui.seaarea.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.ui.seaarea.bean.BaseData;

import java.io.File;
import java.util.Map;

/**
 * 基础模块接口动态实现
 *
 */

public class AppApiDynamic extends AppApi {


    /**
     * 登录
     */
    @Override
    public void login(Context context, Map<String, String> params, final OnHandleCallback callback) {
        // Sent through getJson, so with no network the reply may come from a cached file named
        // after the last path segment, here login.json.
        CommonRequest.getJson(ServerConfig.baseUrl + "app/login", context, params, new RequestCallback() {


            @Override
            public void onGetJson(String json) {

            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                // Receives transport errors, or "network unavailable" when offline with no cached
                // reply, and passes the text on unchanged.
                callback.onFailed(error);
            }
        });
    }

    /**
     * 获取基础数据
     */
    @Override
    public void getBaseData(Context context, Map<String, String> params, final OnHandleCallback callback) {
        // The response body is expected to carry an error_code string and, on success, a result
        // object.
        CommonRequest.getJson(ServerConfig.baseUrl + "app/getData", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                // Code "0" means success and "90" means the token expired; any other code reports
                // a failure.
                if (jsonObject.getString("error_code").equals("0")) {
                    // Re-serializes only the result object and maps it onto BaseData by field
                    // name, so BaseData fields must match the keys inside result.
                    JSONObject result = jsonObject.getJSONObject("result");
                    BaseData baseData = JSON.parseObject(result.toJSONString(), BaseData.class);
                    callback.onSucceed(baseData);
                } else if (jsonObject.getString("error_code").equals("90")) {
                    // Code 90 goes to onTokenFail instead of onFailed, so a caller must implement
                    // onTokenFail to hear about it.
                    callback.onTokenFail();
                } else {
                    // The server's own code is not passed on; callers only see this fixed text.
                    callback.onFailed("失败");
                }
            }

            @Override
            public void onGetFile(File file) {

            }


            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }

    @Override
    public void getGraphCode(Context context, Map<String, String> params, final OnHandleCallback callback) {
    }

    /**
     * 选择角色
     */
    @Override
    public void selectRole(Context context, Map<String, String> params, final OnHandleCallback callback) {
        // Posts to app/selectRole with the caller's parameters plus the stored token, timestamp
        // and sign that getJson adds.
        CommonRequest.getJson(ServerConfig.baseUrl + "app/selectRole", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {

            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }


    /**
     * 获取验证码
     */
    @Override
    public void getCode(Context context, Map<String, String> params, final OnHandleCallback callback) {

    }

    /**
     * 获取版本
     */
    @Override
    public void getVersion(Context context, Map<String, String> params, final OnHandleCallback callback) {
        // Posts to app/version; offline, getJson looks for getCachePath() + "version.json".
        CommonRequest.getJson(ServerConfig.baseUrl + "app/version", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {

            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * 意见反馈
     */
    @Override
    public void upFeedback(Context context, Map<String, String> params, final OnHandleCallback callback) {
        // Posts the feedback parameters to app/upFeedback through the same signed getJson path.
        CommonRequest.getJson(ServerConfig.baseUrl + "app/upFeedback", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {

            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * 退出应用
     */
    @Override
    public void exitApp(Context context, Map<String, String> params, final OnHandleCallback callback) {
        // Posts to app/exitApp; errors reach the caller only through onFailed.
        CommonRequest.getJson(ServerConfig.baseUrl + "app/exitApp", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {

            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * 根据code获取版本
     */
    @Override
    public void getVersionByCode(Context context, Map<String, String> params, final OnHandleCallback callback) {
        // Posts to app/getVersionByCode; the code to look up travels in params.
        CommonRequest.getJson(ServerConfig.baseUrl + "app/getVersionByCode", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {

            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * 获取当前登录用户信息
     */
    @Override
    public void getUserInfo(Context context, Map<String, String> params, final OnHandleCallback callback) {
        // Posts to app/getMemberInfo, so the offline cache file is named getMemberInfo.json, not
        // getUserInfo.
        CommonRequest.getJson(ServerConfig.baseUrl + "app/getMemberInfo", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {

            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }

    @Override
    public void positioning(Context context, Map<String, String> params, final OnHandleCallback callback) {
        // Posts to app/positioning with the caller's parameters.
        CommonRequest.getJson(ServerConfig.baseUrl + "app/positioning", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {

            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }

    @Override
    public void integralLogin(Context context, Map<String, String> params, final OnHandleCallback callback) {

        CommonRequest.getJson(ServerConfig.baseUrl + "app/integralLogin", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {
                // A null body calls neither onSucceed nor onFailed.
                if (json != null) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // This endpoint answers with a boolean success flag rather than the error_code
                    // scheme used by getBaseData.
                    if (jsonObject.getBoolean("success")) {
                        String url = jsonObject.getString("url");
                        // On success the caller receives a plain String, the value under "url",
                        // not a bean.
                        callback.onSucceed(url);
                    } else {
                        callback.onFailed("失败");
                    }
                }
            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }

    @Override
    public void integralAllLogin(Context context, Map<String, String> params, final OnHandleCallback callback) {

        // Posts to app/getGraphCode and reads the reply with the same success/url shape as
        // integralLogin.
        CommonRequest.getJson(ServerConfig.baseUrl + "app/getGraphCode", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {
                if (json != null) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject.getBoolean("success")) {
                        String url = jsonObject.getString("url");
                        callback.onSucceed(url);
                    } else {
                        // A false success flag reports only the fixed text, not any server
                        // message.
                        callback.onFailed("失败");
                    }
                }
            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String s) {
                // Transport errors and the offline "network unavailable" text pass through
                // unchanged.
                callback.onFailed(s);
            }
        });
    }
}
