/*
 * Builds a Retrofit against ServerConfig.baseUrl through the inherited createRetrofit, then
 * creates UserLoginApi from that Retrofit.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.UserLoginApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ContactServiceModule extends ApiModule {

    Retrofit createRegistry(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    /**
     * Retrofit.create returns a dynamic proxy implementing the UserLoginApi interface.
     */
    UserLoginApi createContactService(Retrofit session) {
        return session.create(UserLoginApi.class);
    }

}
