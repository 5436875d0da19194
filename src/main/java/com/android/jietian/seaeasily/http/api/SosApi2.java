/*
 * Declares the SOS cancel, submit and message calls as a standalone Retrofit interface, each
 * returning an RxJava Observable of HttpResult. All three share their paths and query names with
 * the matching MainApi methods, so an endpoint change must be mirrored in both interfaces.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.http.request.vo.SosCommonResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.CancleSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;

import rx.Observable;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SosApi2 {
    @POST("sos/cancelSos")
    Observable<HttpResult<CancleSosResult>> cancelSos(@Query("token") String token, @Query("endDate") String endDate, @Query("sosCode") String sosCode, @Query("rescueCode") String rescueCode);

    /**
     * lon and lat are Strings, so the caller fixes their formatting.
     */
    @POST("sos/submitSos")
    Observable<HttpResult<SubmitSosResult>> submitSos(@Query("token") String token, @Query("lon") String lon, @Query("lat") String lat, @Query("sosCode") String sosCode, @Query("reason") String reason, @Query("startDate") String startDate);

    /**
     * sendTime is a String whose format is set by the caller.
     */
    @POST("sos/sendMsg")
    Observable<HttpResult<SosCommonResult>> sendMsg(@Query("token") String token, @Query("sosCode") String sosCode, @Query("messageCode") String messageCode, @Query("receiveMemberId") String receiveMemberId, @Query("type") String type, @Query("content") String content, @Query("sendTime") String sendTime);

}
