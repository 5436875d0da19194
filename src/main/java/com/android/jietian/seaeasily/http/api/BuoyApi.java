/*
 * Declares one Retrofit POST to river/getBuoy that is authenticated only by the token and parses
 * its HttpResult payload as RiverBuoys.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.RiverBuoys;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface BuoyApi {
    @POST("river/getBuoy")
    Observable<HttpResult<RiverBuoys>> getBuoy(@Query("token") String token);
}
