/*
 * Builds a Retrofit through createRetrofit with ServerConfig.baseUrl, then a VerCodeLoginApi from
 * it. RetrofitFactoryB and ServiceFactoryB call these two methods.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.VerCodeLoginApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ApiModuleB extends ApiModule {

    Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    VerCodeLoginApi createService(Retrofit retrofit) {
        // Retrofit implements the interface as a runtime proxy.
        return retrofit.create(VerCodeLoginApi.class);
    }
}
