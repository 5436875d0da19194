package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.ExitApi;

import d.w;

import f.l;

public class ServiceModuleO extends ApiModule {
    l provideRetrofit(l.a_2 builder, w client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    ExitApi createService(l retrofit) {
        return retrofit.a(ExitApi.class);
    }
}
