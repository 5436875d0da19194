/*
 * Builds a Retrofit against ServerConfig.baseUrl through the inherited createRetrofit, then
 * creates VerCodeApi2 from that Retrofit.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.VerCodeApi2;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/***
 * Api服务集合构建
 */
public class SyncServiceModule extends ApiModule {
    Retrofit createRegistry(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    /**
     * Retrofit.create returns a dynamic proxy implementing VerCodeApi2.
     */
    VerCodeApi2 createSyncService(Retrofit session) {
        return session.create(VerCodeApi2.class);
    }

}
