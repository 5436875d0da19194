/*
 * Builds a Retrofit on ServerConfig.baseUrl through the inherited createRetrofit, and produces a
 * RoleListApi proxy via Retrofit.create from any Retrofit passed to createRoleListService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.RoleListApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class RoleListServiceModule extends ApiModule {
    Retrofit createRoleListRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    RoleListApi createRoleListService(Retrofit retrofit){
        return retrofit.create(RoleListApi.class);
    }
}
