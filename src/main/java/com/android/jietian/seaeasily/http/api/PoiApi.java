/*
 * Submits a point-of-interest report. The name, type, remark and the points, already serialized
 * into one pointsStr string, travel as query parameters with the token, and the reply carries a
 * FeedbackNewResult.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.FeedbackNewResult;
import com.android.jietian.seaeasily.bean.HttpResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PoiApi {

    /**
     * 反馈兴趣点
     */
    @POST("navPoi/postPoiInfo")
    Observable<HttpResult<FeedbackNewResult>> postPoiInfo(@Query("token") String token, @Query("name") String name,
                                                     @Query("type") String type, @Query("pointsStr") String pointsStr,
                                                     @Query("remark") String remark);
}
