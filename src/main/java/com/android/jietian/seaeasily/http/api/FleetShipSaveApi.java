/*
 * One Retrofit POST saves a fleet ship's details: its id, the groups it joins, MMSI, names, call
 * sign, captain, phone and remark. Each is sent as its own query parameter alongside the token and
 * a String timestamp. A null argument drops that key from the query, and the HttpResult carries a
 * generic JCommon payload.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JCommon;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface FleetShipSaveApi {
    @POST("fleet/saveFleetShip")
    Observable<HttpResult<JCommon>> saveFleetShip(@Query("token") String token,
                                             @Query("timestamp") String timeStamp,
                                             @Query("fleetShipId") String fleetShipId,
                                             @Query("fleetGroupIds") String fleetGroupIds,
                                             @Query("mmsi") String mmsi,
                                             @Query("name") String name,
                                             @Query("cnName") String cnName,
                                             @Query("callsign") String callsign,
                                             @Query("captain") String captain,
                                             @Query("phone") String phone,
                                             @Query("remark") String remark);
}
