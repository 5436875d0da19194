/*
 * Fetches the member's roles using only the session token and parses them as JUserRole.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JUserRole;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RoleListApi {
    @POST("member/getRoles")
    Observable<HttpResult<JUserRole>> getRoles(@Query("token") String token);
}
