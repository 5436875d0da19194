/*
 * Reports an SOS by posting the token, an SOS code, a free-text reason and a contact phone as
 * query parameters, and receives a SosReportResult.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Sos
 */
public interface SosApi {

    @POST("sos/reportSos")
    Observable<HttpResult<SosReportResult>> reportSos(
            @Query("token") String token,
            @Query("sosCode") String sosCode,
            @Query("reason") String reason,
            @Query("contactPhone") String contactPhone);
}
