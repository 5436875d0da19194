/*
 * Retrofit endpoints for the captcha-first SMS flow, run in the order the method comments number
 * them. getGraphCode fetches an image code for the phone, getVerCode1 sends what the user read
 * from it under graphCode to request the SMS, and checkSmsVerCode validates the SMS code.
 * isRegistered is a String, not a boolean, so the caller chooses its exact text.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.CodeResult;
import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.bean.HttpResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface VerCodeApi {
    /**
     * 第一步获取图像验证码（手机号，是否注册，appId）
     */
    @POST("app/getGraphCode")
    Observable<HttpResult<GraphCode>> getGraphCode(@Query("phone") String phone, @Query("isRegistered") String isRegistered,
                                              @Query("appNum") String appId);

    /**
     * 第二步获取短信验证码（传图像验证码）
     */
    @POST("app/getVercode1_0")
    Observable<HttpResult<String>> getVerCode1(@Query("phone") String phone, @Query("graphCode") String graphCode,
                                          @Query("isRegistered") String isRegistered, @Query("appNum") String appId);

    /**
     * 第三步校验短信验证码
     */
    @POST("app/checkSmsVercode")
    Observable<HttpResult<CodeResult>> checkSmsVerCode(@Query("phone") String phone, @Query("vercode") String vercode);


}
