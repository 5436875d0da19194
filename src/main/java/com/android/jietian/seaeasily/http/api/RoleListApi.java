package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JUserRole;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RoleListApi {
    @POST("member/getRoles")
    g.b_2<HttpResult<JUserRole>> getRoles(@Query("token") String token);
}
