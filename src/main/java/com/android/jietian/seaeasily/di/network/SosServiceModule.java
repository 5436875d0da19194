/*
 * Builds a Retrofit on ServerConfig.baseUrl through the inherited createRetrofit, and creates a
 * SosApi proxy from the given Retrofit via Retrofit.create.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.SosApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class SosServiceModule extends ApiModule {
    Retrofit createSosRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    SosApi createSosService(Retrofit retrofit){
        return retrofit.create(SosApi.class);
    }
}
