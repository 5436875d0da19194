/*
 * Builds a Retrofit against ServerConfig.baseUrl through the inherited createRetrofit and creates
 * WaterStationApi from that Retrofit.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.WaterStationApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class MessageServiceModule extends ApiModule {

    Retrofit createRegistry(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    /**
     * Retrofit.create returns a dynamic proxy implementing WaterStationApi.
     */
    WaterStationApi createMessageService(Retrofit session) {
        return session.create(WaterStationApi.class);
    }

}
