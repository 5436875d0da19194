/*
 * Builds the Retrofit for AuthorizationApi against ServerConfig.baseUrl rather than cachedBaseUrl,
 * using ApiModule's shared setup, and creates that API's proxy.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.AuthorizationApi;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ServiceModuleL extends ApiModule {
    Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    //返回实例
    AuthorizationApi createService(Retrofit retrofit) {
        return retrofit.create(AuthorizationApi.class);
    }
}
