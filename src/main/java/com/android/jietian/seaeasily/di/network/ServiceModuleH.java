/*
 * Builds the Retrofit for FleetShipSaveApi against ServerConfig.cachedBaseUrl using ApiModule's
 * shared setup, and creates that API's proxy from it.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.FleetShipSaveApi;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ServiceModuleH extends ApiModule {
    Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.cachedBaseUrl);
    }

    FleetShipSaveApi createService(Retrofit retrofit) {
        return retrofit.create(FleetShipSaveApi.class);
    }
}
