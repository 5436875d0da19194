package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.ShoreBasedApi;

import d.w;

import f.l;

public class ServiceModuleP extends ApiModule {
    l provideRetrofit(l.a_2 builder, w client) {
        return createRetrofit(builder, client, ServerConfig.cachedBaseUrl);
    }

    ShoreBasedApi createService(l retrofit) {
        return retrofit.a(ShoreBasedApi.class);
    }
}
