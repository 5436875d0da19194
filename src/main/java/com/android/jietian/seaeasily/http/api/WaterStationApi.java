/*
 * Declares two water-station calls. One lists stations for a token, and the other, at
 * getWaterStation7Day, also takes a station name.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.RiverWaterStationResult;
import com.android.jietian.seaeasily.bean.WaterStationResult;

import rx.Observable;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WaterStationApi {

    @POST("river/getWaterStation")
    Observable<HttpResult<RiverWaterStationResult>> getWaterStation(@Query("token") String token);

    /**
     * The Java parameter name is sent under the query key swzmc, and a null name is dropped from
     * the URL.
     */
    @POST("river/getWaterStation7Day")
    Observable<HttpResult<WaterStationResult>> getWaterStation7Day(@Query("token") String token, @Query("swzmc") String name);
}
