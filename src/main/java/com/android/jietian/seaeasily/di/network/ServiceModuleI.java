package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.FleetGroupApi;

import d.w;

import f.l;

public class ServiceModuleI extends ApiModule {
    l provideRetrofit(l.a_2 builder, w client) {
        return createRetrofit(builder, client, ServerConfig.cachedBaseUrl);
    }

    FleetGroupApi createService(l retrofit) {
        return retrofit.a(FleetGroupApi.class);
    }
}
