package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.PortBean;
import com.android.jietian.seaeasily.bean.PortRouteBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PortRouteApi {
    @POST("nav/getHarbourList")
    g.b_2<HttpResult<PortBean>> getHarbourList(@Query("token") String token);

    @POST("nav/getDefaultLine")
    g.b_2<HttpResult<PortRouteBean>> getDefaultLine(@Query("token") String token, @Query("start") int start, @Query("end") int end);
}
