/*
 * Retrofit endpoints for the ships inside one fleet group: listing them, deleting some and marking
 * one as leader. All three post the token, a String timestamp and the fleetGroupId as query
 * parameters. The two write calls return a generic JCommon payload.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JCommon;
import com.android.jietian.seaeasily.bean.JFleetShipList;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface FleetShipApi {
    @POST("fleet/getFleetShipList")
    Observable<HttpResult<JFleetShipList>> getFleetShipList(@Query("token") String token,
                                                       @Query("timestamp") String timeStamp,
                                                       @Query("fleetGroupId") String fleetGroupId);

    /**
     * The Java parameter named fleetGroupIds fills the fleetShipIds query key. The separate
     * fleetGroupId names the group, so the ship ids go in the third argument and the group id in
     * the fourth.
     */
    @POST("fleet/deleteFleetShip")
    Observable<HttpResult<JCommon>> deleteFleetShip(@Query("token") String token,
                                               @Query("timestamp") String timeStamp,
                                               @Query("fleetShipIds") String fleetGroupIds,
                                               @Query("fleetGroupId") String fleetGroupId);

    /**
     * isLeader is a Java boolean, so Retrofit sends it as the text true or false.
     */
    @POST("fleet/setFleetShipLeader")
    Observable<HttpResult<JCommon>> setFleetShipLeader(@Query("token") String token,
                                                  @Query("timestamp") String timeStamp,
                                                  @Query("fleetGroupId") String fleetGroupId,
                                                  @Query("fleetShipId") String fleetShipId,
                                                  @Query("isLeader") boolean isLeader);
}
