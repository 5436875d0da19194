/*
 * Builds the Retrofit for ExitApi against ServerConfig.baseUrl rather than cachedBaseUrl, using
 * ApiModule's shared setup, and creates that API's proxy.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.ExitApi;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ServiceModuleO extends ApiModule {
    Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    ExitApi createService(Retrofit retrofit) {
        return retrofit.create(ExitApi.class);
    }
}
