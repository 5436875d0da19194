/*
 * Declares the SMS verification calls that take no token: a preliminary step, the code request and
 * a code check. getVercode2_0 sends the same phone, timeStamp and appNum as beforeGetVercode, plus
 * a signCode supplied by the caller.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.CodeResult;
import com.android.jietian.seaeasily.bean.HttpResult;

import rx.Observable;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TimedVerCodeApi {

    @POST("app/beforeGetVercode")
    Observable<HttpResult<BeforeVerCode>> beforeGetVercode(@Query("phone") String phone, @Query("timeStamp") long timeStamp, @Query("appNum") String appNum);

    @POST("app/getVercode2_0")
    Observable<HttpResult<String>> getVercode2_0(@Query("phone") String phone, @Query("timeStamp") long timeStamp, @Query("appNum") String appNum, @Query("signCode") String signCode);

    /**
     * Same path and parameters as VerCodeApi2.checkSmsVercode.
     */
    @POST("app/checkSmsVercode")
    Observable<HttpResult<CodeResult>> checkSmsVercode(@Query("phone") String phone, @Query("vercode") String vercode);
}
