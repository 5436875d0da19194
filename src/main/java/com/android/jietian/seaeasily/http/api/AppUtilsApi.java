/*
 * Declares one Retrofit POST endpoint that fetches the utility list for a token, version number
 * and type, emitted as an RxJava Observable.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.ui.activity.query.bean.QueryDataResult;

import rx.Observable;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppUtilsApi {
    @POST("app/appUtilsList0_8_3")
    Observable<QueryDataResult> getAppUtilsList(@Query("token") String token, @Query("versionNum") int versionNum, @Query("type") int type);
}
