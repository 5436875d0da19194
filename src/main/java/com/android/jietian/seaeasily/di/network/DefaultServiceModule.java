/*
 * Creates a Retrofit bound to ServerConfig.baseUrl through the inherited createRetrofit, and
 * derives an AccountLoginApi proxy via Retrofit.create from whatever Retrofit is handed to
 * createAccountLoginService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.AccountLoginApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class DefaultServiceModule extends ApiModule {

    Retrofit createDefaultRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    AccountLoginApi createAccountLoginService(Retrofit retrofit){
        return retrofit.create(AccountLoginApi.class);
    }
}
