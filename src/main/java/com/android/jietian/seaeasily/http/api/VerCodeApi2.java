/*
 * Declares the image-code variant of SMS verification. getGraphCode and getVercode1_0 share phone,
 * isRegistered and appNum, and getVercode1_0 adds a graphCode. isRegistered is a String, not a
 * boolean.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.CodeResult;
import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.bean.HttpResult;

import rx.Observable;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VerCodeApi2 {
    @POST("app/getGraphCode")
    Observable<HttpResult<GraphCode>> getGraphCode(@Query("phone") String phone, @Query("isRegistered") String isRegistered, @Query("appNum") String appNum);

    /**
     * Matches the same path and parameters in TimedVerCodeApi.
     */
    @POST("app/checkSmsVercode")
    Observable<HttpResult<CodeResult>> checkSmsVercode(@Query("phone") String phone, @Query("vercode") String vercode);

    @POST("app/getVercode1_0")
    Observable<HttpResult<String>> getVercode1_0(@Query("phone") String phone, @Query("graphCode") String graphCode, @Query("isRegistered") String isRegistered, @Query("appNum") String appNum);
}
