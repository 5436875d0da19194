/*
 * Prepares a traffic purchase order before payment. It posts the token, a long timestamp, the
 * package id, device number, amount and payment type, and receives a JOrder.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JOrder;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TrafficOrderApi {
    /**
     * money is a double, so Retrofit sends its Java string form: 9.9 stays 9.9, but 10 goes out as
     * 10.0.
     */
    @POST("pay/beforeBuyTraffic")
    Observable<HttpResult<JOrder>> beforeBuyTraffic(@Query("token") String token,
                                               @Query("timestamp") long timestamp,
                                               @Query("packageId") int packageId,
                                               @Query("deviceNum") String deviceNum,
                                               @Query("money") double money,
                                               @Query("payType") int payType);

}
