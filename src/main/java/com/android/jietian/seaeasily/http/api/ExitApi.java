/*
 * Declares the app exit call, which posts the session token as a query parameter and emits an
 * HttpResult carrying an ExitResult.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.ExitResult;
import com.android.jietian.seaeasily.bean.HttpResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ExitApi {

    @POST("app/exitApp")
    Observable<HttpResult<ExitResult>> exitApp(@Query("token") String token);
}
