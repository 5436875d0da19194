/*
 * Builds its Retrofit against ServerConfig.cachedBaseUrl, not baseUrl, through the inherited
 * createRetrofit, and creates a PortRouteApi from any given Retrofit using Retrofit.create.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.PortRouteApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class PortRouteServiceModule extends ApiModule {
    Retrofit createPortRouteRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.cachedBaseUrl);
    }

    PortRouteApi createPortRouteService(Retrofit retrofit){
        return retrofit.create(PortRouteApi.class);
    }
}
