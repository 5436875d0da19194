/*
 * Holds two parallel Retrofit recipes for MainApi, both using the inherited createRetrofit:
 * createMainRetrofit with ServerConfig.baseUrl and createBackupMainRetrofit with
 * ServerConfig.cachedBaseUrl. Both service methods call Retrofit.create(MainApi.class), so the
 * Retrofit passed in alone decides which address a MainApi uses.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.MainApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class MainServiceModule extends ApiModule {

    Retrofit createMainRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    MainApi createMainService(Retrofit retrofit) {
        return retrofit.create(MainApi.class);
    }

    Retrofit createBackupMainRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.cachedBaseUrl);
    }

    MainApi createBackupMainService(Retrofit retrofit){
        return retrofit.create(MainApi.class);
    }

}
