/*
 * Groups the two steps for the registration API: build a Retrofit against ServerConfig.baseUrl
 * through the inherited createRetrofit, then create RegisterApi from it.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.RegisterApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 网络获取Api的
 */
public class AuthServiceModule extends ApiModule {
    Retrofit createRegistry(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    /**
     * Retrofit.create returns a dynamic proxy that implements the RegisterApi interface.
     */
    RegisterApi createAuthService(Retrofit session) {
        return session.create(RegisterApi.class);
    }

}
