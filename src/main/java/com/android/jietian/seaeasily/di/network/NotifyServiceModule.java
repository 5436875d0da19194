/*
 * Builds a Retrofit against ServerConfig.baseUrl through the inherited createRetrofit and creates
 * AppUtilsApi from it.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.AppUtilsApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class NotifyServiceModule extends ApiModule {
    Retrofit createRegistry(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    /**
     * Retrofit.create returns a dynamic proxy implementing AppUtilsApi.
     */
    AppUtilsApi createNotifyService(Retrofit session) {
        return session.create(AppUtilsApi.class);
    }

}
