/*
 * Builds the Retrofit for FleetGroupApi against ServerConfig.cachedBaseUrl using ApiModule's
 * shared setup, and creates that API's proxy from it.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.FleetGroupApi;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ServiceModuleI extends ApiModule {
    Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.cachedBaseUrl);
    }

    FleetGroupApi createService(Retrofit retrofit) {
        return retrofit.create(FleetGroupApi.class);
    }
}
