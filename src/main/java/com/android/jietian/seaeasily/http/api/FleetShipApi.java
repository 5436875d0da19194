package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JCommon;
import com.android.jietian.seaeasily.bean.JFleetShipList;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FleetShipApi {
    @POST("fleet/getFleetShipList")
    g.b_2<HttpResult<JFleetShipList>> getFleetShipList(@Query("token") String token,
                                                       @Query("timestamp") String timeStamp,
                                                       @Query("fleetGroupId") String fleetGroupId);

    @POST("fleet/deleteFleetShip")
    g.b_2<HttpResult<JCommon>> deleteFleetShip(@Query("token") String token,
                                               @Query("timestamp") String timeStamp,
                                               @Query("fleetShipIds") String fleetGroupIds,
                                               @Query("fleetGroupId") String fleetGroupId);

    @POST("fleet/setFleetShipLeader")
    g.b_2<HttpResult<JCommon>> setFleetShipLeader(@Query("token") String token,
                                                  @Query("timestamp") String timeStamp,
                                                  @Query("fleetGroupId") String fleetGroupId,
                                                  @Query("fleetShipId") String fleetShipId,
                                                  @Query("isLeader") boolean isLeader);
}
