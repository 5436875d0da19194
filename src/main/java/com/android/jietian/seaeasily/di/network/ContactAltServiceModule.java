/*
 * Builds a Retrofit against ServerConfig.baseUrl with the inherited createRetrofit and creates
 * UserLoginApi from it, exactly as ContactServiceModule does.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.UserLoginApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ContactAltServiceModule extends ApiModule {
    Retrofit createRegistry(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    /**
     * Retrofit.create returns a dynamic proxy implementing UserLoginApi for the given Retrofit.
     */
    UserLoginApi createContactService(Retrofit session) {
        return session.create(UserLoginApi.class);
    }

}
