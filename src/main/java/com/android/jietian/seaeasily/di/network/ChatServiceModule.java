/*
 * Holds the two chat steps: a Retrofit built against ServerConfig.baseUrl through the inherited
 * createRetrofit, and a MessageInfoApi created from that Retrofit.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.MessageInfoApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Api服务集合构建
 */
public class ChatServiceModule extends ApiModule {
     Retrofit createRegistry(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    /**
     * Retrofit.create returns a dynamic proxy implementing MessageInfoApi on top of the given
     * Retrofit.
     */
    MessageInfoApi createChatService(Retrofit session) {
        return session.create(MessageInfoApi.class);
    }

}
