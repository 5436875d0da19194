/*
 * A single Retrofit POST asks for an authorization code. It sends the session token and
 * strApplyLicID as query parameters and emits the HttpResult once subscribed.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.Authorization;
import com.android.jietian.seaeasily.bean.HttpResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 获取授权码
 */
public interface AuthorizationApi {

    @POST("yima/getAuthorizationCode")
    Observable<HttpResult<Authorization>> getAuthorizationCode(@Query("token") String token, @Query("strApplyLicID") String strApplyLicID);
}
