/*
 * Posts the session token and a roleId, typed as a String, to select a role, and receives a
 * JUserRoleInfo.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JUserRoleInfo;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RoleSelectApi {

    @POST("member/selectRole")
    Observable<HttpResult<JUserRoleInfo>> selectRole(@Query("token") String token, @Query("roleId") String roleId);
}
