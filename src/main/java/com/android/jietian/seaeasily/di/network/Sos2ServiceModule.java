/*
 * Builds a Retrofit on ServerConfig.baseUrl through the inherited createRetrofit, and creates a
 * SosApi2 proxy from any Retrofit with Retrofit.create.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.SosApi2;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class Sos2ServiceModule extends ApiModule {
    Retrofit createSos2Retrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    SosApi2 createSos2Service(Retrofit retrofit){
        return retrofit.create(SosApi2.class);
    }
}
