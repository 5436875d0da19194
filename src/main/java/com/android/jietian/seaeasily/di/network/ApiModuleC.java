/*
 * Builds a Retrofit through createRetrofit with ServerConfig.baseUrl and turns it into a
 * RiverSdApi. RetrofitFactoryC and ServiceFactoryC call these methods.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.RiverSdApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ApiModuleC extends ApiModule {

    Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    RiverSdApi createService(Retrofit retrofit) {
        // The returned object is a proxy that Retrofit creates at runtime.
        return retrofit.create(RiverSdApi.class);
    }
}
