/*
 * Builds a Retrofit against ServerConfig.baseUrl through the inherited createRetrofit and creates
 * TrafficOrderApi from it.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.TrafficOrderApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class FileServiceModule extends ApiModule {
    Retrofit createRegistry(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    /**
     * Retrofit.create returns a dynamic proxy implementing TrafficOrderApi.
     */
    TrafficOrderApi createFileService(Retrofit session) {
        return session.create(TrafficOrderApi.class);
    }

}
