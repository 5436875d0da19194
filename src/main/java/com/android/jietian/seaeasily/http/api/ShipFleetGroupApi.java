/*
 * Retrofit endpoints for fleet groups: the full group list, and the groups tied to one ship's
 * MMSI. Both post the token and a String timestamp and parse the reply as the same JFleetList
 * type.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JFleetList;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 船队群组列表
 */
public interface ShipFleetGroupApi {
    @POST("fleet/getFleetGroupList")
    Observable<HttpResult<JFleetList>> getFleetGroupList(@Query("token") String token,
                                                    @Query("timestamp") String timeStamp);

    /**
     * mmsi is a String, so it is sent exactly as the caller formats it, with no numeric
     * conversion.
     */
    @POST("fleet/getShipFleetGroups")
    Observable<HttpResult<JFleetList>> getShipFleetGroups(@Query("token") String token,
                                                     @Query("timestamp") String timeStamp,
                                                     @Query("mmsi") String mmsi);
}
