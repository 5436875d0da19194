package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.FleetShipApi;

import d.w;

import f.l;

public class ServiceModuleK extends ApiModule {
    l provideRetrofit(l.a_2 builder, w client) {
        return createRetrofit(builder, client, ServerConfig.cachedBaseUrl);
    }

    FleetShipApi createService(l retrofit) {
        return retrofit.a(FleetShipApi.class);
    }
}
