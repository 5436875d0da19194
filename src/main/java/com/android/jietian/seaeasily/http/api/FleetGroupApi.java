/*
 * Retrofit endpoints for listing, deleting and saving fleet groups. Each call posts the session
 * token and a timestamp as query parameters. The timestamp is typed as a String here, so callers
 * convert it themselves, unlike the interfaces that take a long.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JCommon;
import com.android.jietian.seaeasily.bean.JFleetList;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 船队群组列表
 */
public interface FleetGroupApi {
    @POST("fleet/getFleetGroupList")
    Observable<HttpResult<JFleetList>> getFleetGroupList(@Query("token") String token,
                                                    @Query("timestamp") String timeStamp);

    /**
     * fleetGroupIds is a single String query value, so a list of ids must already be joined into
     * one string before the call.
     */
    @POST("fleet/deleteFleetGroup")
    Observable<HttpResult<JCommon>> deleteFleetGroup(@Query("token") String token,
                                                @Query("timestamp") String timeStamp,
                                                @Query("fleetGroupIds") String fleetGroupIds);

    /**
     * If fleetGroupId, remark or name is null, Retrofit drops that key from the query entirely
     * instead of sending it empty.
     */
    @POST("fleet/saveFleetGroup")
    Observable<HttpResult<JCommon>> saveFleetGroup(@Query("token") String token,
                                              @Query("timestamp") String timeStamp,
                                              @Query("fleetGroupId") String fleetGroupId,
                                              @Query("remark") String remark,
                                              @Query("name") String name);
}
