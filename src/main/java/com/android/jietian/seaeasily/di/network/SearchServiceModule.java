/*
 * Builds a Retrofit on ServerConfig.baseUrl via the inherited createRetrofit, and creates a
 * SearchApi proxy with Retrofit.create from the Retrofit passed in.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.SearchApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class SearchServiceModule extends ApiModule {
    Retrofit createSearchRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, ServerConfig.baseUrl);
    }

    SearchApi createSearchService(Retrofit retrofit){
        return retrofit.create(SearchApi.class);
    }
}
