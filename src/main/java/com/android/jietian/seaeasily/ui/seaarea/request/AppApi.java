/*
 * Declares the app-level server calls; each takes a Context, a map of request parameters and an
 * OnHandleCallback through which the outcome is reported. Through ApiList, ApiFactory resolves the
 * key "AppApi" to AppApiDynamic, and callers use that object through this type.
 */
package com.android.jietian.seaeasily.ui.seaarea.request;

import android.content.Context;

import java.util.Map;

/**
 * 基础模块接口
 */

public abstract class AppApi extends BaseApi {
    //登录
    public abstract void login(Context context, Map<String, String> params, OnHandleCallback callback);

    //获取基础数据
    public abstract void getBaseData(Context context, Map<String, String> params, OnHandleCallback callback);

    //获取验证码
    public abstract void getCode(Context context, Map<String, String> params, OnHandleCallback callback);

    //获取图形验证码
    public abstract void getGraphCode(Context context, Map<String, String> params, OnHandleCallback callback);

    //选择角色
    public abstract void selectRole(Context context, Map<String, String> params, OnHandleCallback callback);

    //获取版本
    public abstract void getVersion(Context context, Map<String, String> params, OnHandleCallback callback);

    //意见反馈
    public abstract void upFeedback(Context context, Map<String, String> params, OnHandleCallback callback);

    //退出应用
    public abstract void exitApp(Context context, Map<String, String> params, OnHandleCallback callback);

    //根据code获取版本
    public abstract void getVersionByCode(Context context, Map<String, String> params, OnHandleCallback callback);

    //获取当前登录账号信息
    public abstract void getUserInfo(Context context, Map<String, String> params, OnHandleCallback callback);

    //定位
    public abstract void positioning(Context context, Map<String, String> params, OnHandleCallback callback);

    /**
     * In AppApiDynamic, a response whose success flag is true hands the string under "url" to
     * onSucceed; a false flag reports the fixed failure text.
     */
    public abstract void integralLogin(Context context, Map<String, String> params, OnHandleCallback callback);

    /**
     * Same response handling as integralLogin, but the implementation posts to the
     * app/getGraphCode endpoint.
     */
    public abstract void integralAllLogin(Context context, Map<String, String> params, OnHandleCallback callback);
}
