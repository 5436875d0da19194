/*
 * Retrofit endpoints for the user login screen, covering two generations of login. The SMS path
 * calls beforeGetVercode, then getVerCode2 with a signCode, then login with the phone and the SMS
 * code received. The older path is register and login1_0, both of which send a password. WeChat
 * and QQ logins post the third-party openId, unionid and nickname and return a ThirdUser, while
 * getAuthorizationCode needs a token. Every call is a POST with query parameters, wrapped in an
 * RxJava Observable of HttpResult.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.Authorization;
import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.bean.UserInfo;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The two timestamp keys differ in case: the SMS calls send timeStamp while the WeChat and QQ
 * calls send timestamp, so the query names must stay as written. Unlike the same-named methods in
 * AccountLoginApi and VerCodeLoginApi, weixinLogin and qqLogin here send no vercode. This register
 * also adds type and client, which RegisterApi.register omits. In each method the Java argument
 * appId fills the appNum key.
 */
public interface UserLoginApi {
    /**
     * 获取短信验证码之前执行
     */
    @POST("app/beforeGetVercode")
    Observable<HttpResult<BeforeVerCode>> beforeGetVerCode(@Query("phone") String phone, @Query("timeStamp") long timeStamp,
                                                      @Query("appNum") String appId);

    /**
     * 第二步获取短信验证码
     *
     * @param signCode  登录参数签名
     */
    @POST("app/getVercode2_0")
    Observable<HttpResult<String>> getVerCode2(@Query("phone") String phone, @Query("timeStamp") long timeStamp,
                                          @Query("appNum") String appId, @Query("signCode") String signCode);

    /**
     * 获取授权码
     */
    @POST("yima/getAuthorizationCode")
    Observable<HttpResult<Authorization>> getAuthorizationCode(@Query("token") String token, @Query("strApplyLicID") String strApplyLicID);

    /**
     * 用户登录，验证码登录
     */
    @POST("app/login")
    Observable<HttpResult<UserInfo>> login(@Query("phone") String phone, @Query("vercode") String vercode,
                                      @Query("appNum") String appId);

    /**
     * 微信登陆
     */
    @POST("app/weixinLogin")
    Observable<HttpResult<ThirdUser>> weixinLogin(@Query("openId") String openId, @Query("appNum") String appId,
                                             @Query("type") String type, @Query("client") String client,
                                             @Query("timestamp") long timestamp, @Query("phone") String phone,
                                             @Query("unionid") String unionid, @Query("nickname") String nickname);

    /**
     * QQ登录
     */
    @POST("app/qqLogin")
    Observable<HttpResult<ThirdUser>> qqLogin(@Query("openId") String openId, @Query("appNum") String appId,
                                         @Query("type") String type, @Query("client") String client,
                                         @Query("timestamp") long timestamp, @Query("phone") String phone,
                                         @Query("unionid") String unionid, @Query("nickname") String nickname);

    /**
     * 第一版登录注册
     */
    @POST("app/register")
    Observable<HttpResult<UserInfo>> register(@Query("phone") String phone, @Query("password") String pwd,
                                         @Query("vercode") String vercode, @Query("isRegistered") String isRegistered,
                                         @Query("type") String type, @Query("client") String client,
                                         @Query("appNum") String appId);

    /**
     * 第一版登录注册
     */
    @POST("app/login1_0")
    Observable<HttpResult<UserInfo>> login1_0(@Query("phone") String phone, @Query("password") String pwd,
                                         @Query("isRegistered") String isRegistered, @Query("appNum") String appId,
                                         @Query("type") String type, @Query("client") String client);
}
