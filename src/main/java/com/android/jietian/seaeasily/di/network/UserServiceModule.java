/*
 * Builds a Retrofit against ServerConfig.baseUrl through the inherited createRetrofit and creates
 * TimedVerCodeApi from that Retrofit.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.TimedVerCodeApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class UserServiceModule extends ApiModule {

    Retrofit createRegistry(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    /**
     * Retrofit.create returns a dynamic proxy implementing TimedVerCodeApi.
     */
    TimedVerCodeApi createUserService(Retrofit session) {
        return session.create(TimedVerCodeApi.class);
    }

}
