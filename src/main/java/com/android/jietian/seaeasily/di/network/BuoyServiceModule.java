/*
 * Buoy module: builds a Retrofit against ServerConfig.baseUrl through the inherited
 * createRetrofit, then turns any Retrofit it is given into a BuoyApi implementation via
 * Retrofit.create.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.BuoyApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class BuoyServiceModule extends ApiModule {
    Retrofit createBuoyRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    BuoyApi createBuoyService(Retrofit retrofit){
        return retrofit.create(BuoyApi.class);
    }
}
