/*
 * One POST fetches shore-based entries for a class id around a position. Unlike the other calls
 * here, it returns ShoreBasedDetailResult directly, not wrapped in HttpResult. It takes latitude
 * and longitude as Strings, so callers format the coordinates themselves.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.ShoreBasedDetailResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 当前位置获取“码头岸基“参数
 */
public interface ShoreBasedApi {

    @POST("navShoreBased/getShoreBasedListByClass")
    Observable<ShoreBasedDetailResult> getShoreBasedListByClass(@Query("token") String token,
                                                           @Query("id") String id,
                                                           @Query("lat") String lat,
                                                           @Query("lon") String lon);
}
