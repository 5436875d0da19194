/*
 * Retrofit endpoints for the signed SMS code flow. A pre-check keyed by phone, timestamp and app
 * number returns a BeforeVerCode. getVerCode2 then requests the SMS with a signCode, and
 * checkSmsVerCode validates the code the user typed. The timestamp key here is spelled timeStamp
 * with a capital S, unlike the lowercase timestamp of the fleet and third-party login calls.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.CodeResult;
import com.android.jietian.seaeasily.bean.HttpResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SmsVerCodeApi {

    /**
     * 获取短信验证码之前执行
     */
    @POST("app/beforeGetVercode")
    Observable<HttpResult<BeforeVerCode>> beforeGetVerCode(@Query("phone") String phone, @Query("timeStamp") long timeStamp,
                                                      @Query("appNum") String appId);

    /**
     * 第二步获取短信验证码
     */
    @POST("app/getVercode2_0")
    Observable<HttpResult<String>> getVerCode2(@Query("phone") String phone, @Query("timeStamp") long timeStamp,
                                          @Query("appNum") String appId, @Query("signCode") String signCode);

    /**
     * 第三步校验短信验证码
     */
    @POST("app/checkSmsVercode")
    Observable<HttpResult<CodeResult>> checkSmsVerCode(@Query("phone") String phone, @Query("vercode") String vercode);
}
