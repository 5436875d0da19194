/*
 * Retrofit endpoints that list harbours and fetch a default line, each authenticated by the token.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.PortBean;
import com.android.jietian.seaeasily.bean.PortRouteBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PortRouteApi {
    @POST("nav/getHarbourList")
    Observable<HttpResult<PortBean>> getHarbourList(@Query("token") String token);

    /**
     * start and end are ints that Retrofit writes as decimal text, so start 3 and end 7 become
     * start=3&end=7 in the query.
     */
    @POST("nav/getDefaultLine")
    Observable<HttpResult<PortRouteBean>> getDefaultLine(@Query("token") String token, @Query("start") int start, @Query("end") int end);
}
