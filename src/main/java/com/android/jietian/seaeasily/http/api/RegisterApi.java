/*
 * Retrofit endpoints for registration and for fetching an authorization code. register posts the
 * phone, password, SMS code, isRegistered flag and app number as URL query parameters and returns
 * a UserInfo. getAuthorizationCode takes a session token instead of a phone number.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.Authorization;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.UserInfo;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RegisterApi {
    /**
     * 注册
     */
    @POST("app/register")
    Observable<HttpResult<UserInfo>> register(@Query("phone") String phone, @Query("password") String pwd,
                                         @Query("vercode") String vercode, @Query("isRegistered") String isRegistered,
                                         @Query("appNum") String appId);

    /**
     * 获取授权码
     */
    @POST("yima/getAuthorizationCode")
    Observable<HttpResult<Authorization>> getAuthorizationCode(@Query("token") String token, @Query("strApplyLicID") String strApplyLicID);
}
