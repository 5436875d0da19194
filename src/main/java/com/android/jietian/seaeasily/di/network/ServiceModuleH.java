package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.FleetShipSaveApi;

import d.w;

import f.l;

public class ServiceModuleH extends ApiModule {
    l provideRetrofit(l.a_2 builder, w client) {
        return createRetrofit(builder, client, ServerConfig.cachedBaseUrl);
    }

    FleetShipSaveApi createService(l retrofit) {
        return retrofit.a(FleetShipSaveApi.class);
    }
}
