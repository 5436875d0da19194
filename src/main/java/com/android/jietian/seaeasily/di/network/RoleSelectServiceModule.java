/*
 * Builds a Retrofit bound to ServerConfig.baseUrl through the inherited createRetrofit, and
 * creates a RoleSelectApi proxy via Retrofit.create from any Retrofit given to
 * createRoleSelectService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.RoleSelectApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class RoleSelectServiceModule extends ApiModule {
    Retrofit createRoleSelectRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    RoleSelectApi createRoleSelectService(Retrofit retrofit){
        return retrofit.create(RoleSelectApi.class);
    }
}
