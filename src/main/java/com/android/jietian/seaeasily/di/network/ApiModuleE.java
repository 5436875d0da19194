/*
 * Builds a Retrofit via createRetrofit on ServerConfig.baseUrl, then an SmsVerCodeApi from it.
 * RetrofitFactoryE and ServiceFactoryE call these two methods.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.SmsVerCodeApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ApiModuleE extends ApiModule {

    Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    SmsVerCodeApi createService(Retrofit retrofit) {
        // Retrofit implements the interface as a runtime proxy.
        return retrofit.create(SmsVerCodeApi.class);
    }
}
