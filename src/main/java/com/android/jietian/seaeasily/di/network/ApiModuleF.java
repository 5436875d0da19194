/*
 * Creates a Retrofit through createRetrofit with ServerConfig.baseUrl and a MemberConfirmApi on
 * top of it. RetrofitFactoryF and ServiceFactoryF call these two methods.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.MemberConfirmApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ApiModuleF extends ApiModule {

    Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    MemberConfirmApi createService(Retrofit retrofit) {
        // Retrofit supplies a proxy implementation of the interface.
        return retrofit.create(MemberConfirmApi.class);
    }
}
