/*
 * Declares the Retrofit endpoints behind account login: an image captcha, an SMS code requested
 * with that captcha, WeChat and QQ logins, and an authorization code fetched with a token. Every
 * method is a POST whose arguments become URL query parameters. Each returns an RxJava Observable
 * of HttpResult that wraps the typed payload. Retrofit builds the implementation, and with its
 * RxJava adapter nothing is sent until the returned Observable is subscribed.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.Authorization;
import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.ThirdUser;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * In the first four methods the Java parameter appId is sent under the query key appNum, so the
 * app number must be passed there. A null argument makes Retrofit leave that key out of the query
 * instead of sending an empty value.
 */
public interface AccountLoginApi {
    /**
     * 第一步获取图像验证码
     */
    @POST("app/getGraphCode")
    Observable<HttpResult<GraphCode>> requestGraphCode(@Query("phone") String phone, @Query("isRegistered") String isRegistered,
                                                  @Query("appNum") String appId);

    /**
     * 第二步获取短信验证码（传图像验证码）
     */
    @POST("app/getVercode1_0")
    Observable<HttpResult<String>> requestVerCode(@Query("phone") String phone, @Query("graphCode") String graphCode,
                                             @Query("isRegistered") String isRegistered, @Query("appNum") String appId);

    /**
     * 微信登陆
     */
    @POST("app/weixinLogin")
    Observable<HttpResult<ThirdUser>> weixinLogin(@Query("openId") String openId, @Query("appNum") String appId,
                                             @Query("type") String type, @Query("client") String client,
                                             @Query("timestamp") long timestamp, @Query("vercode") String vercode,
                                             @Query("phone") String phone, @Query("unionid") String unionid,
                                             @Query("nickname") String nickname);

    /**
     * QQ登录
     */
    @POST("app/qqLogin")
    Observable<HttpResult<ThirdUser>> qqLogin(@Query("openId") String openId, @Query("appNum") String appId,
                                         @Query("type") String type, @Query("client") String client,
                                         @Query("timestamp") long timestamp, @Query("vercode") String vercode,
                                         @Query("phone") String phone, @Query("unionid") String unionid, @Query("nickname") String nickname);

    /**
     * This call takes the session token rather than a phone number, and strApplyLicID is sent
     * under its own name.
     */
    @POST("yima/getAuthorizationCode")
    Observable<HttpResult<Authorization>> requestAuthorizationCode(@Query("token") String token, @Query("strApplyLicID") String strApplyLicID);
}
