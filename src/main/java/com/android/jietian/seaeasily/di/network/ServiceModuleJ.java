package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.ShipFleetGroupApi;

import d.w;

import f.l;

public class ServiceModuleJ extends ApiModule {
    l provideRetrofit(l.a_2 builder, w client) {
        return createRetrofit(builder, client, ServerConfig.cachedBaseUrl);
    }

    ShipFleetGroupApi createService(l retrofit) {
        return retrofit.a(ShipFleetGroupApi.class);
    }
}
