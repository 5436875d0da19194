/*
 * Retrofit endpoints for river data. getSdInfo needs only the token and returns a
 * RiverSdInfoResult. getSdYbInfoByName adds a name query parameter and returns a
 * RiverSdLevelResult.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.RiverSdInfoResult;
import com.android.jietian.seaeasily.bean.RiverSdLevelResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RiverSdApi {
    @POST("river/getSdInfo")
    Observable<HttpResult<RiverSdInfoResult>> getSdInfo(@Query("token") String token);

    @POST("river/getSdYbInfoByName")
    Observable<HttpResult<RiverSdLevelResult>> getSdYbInfoByName(@Query("token") String token, @Query("name") String name);
}
