package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.api.AuthorizationApi;

import d.w;

import f.l;

public class ServiceModuleL extends ApiModule {
    l provideRetrofit(l.a_2 builder, w client) {
        return createRetrofit(builder, client, ServerConfig.baseUrl);
    }

    //返回实例
    AuthorizationApi createService(l retrofit) {
        return retrofit.a(AuthorizationApi.class);
    }
}
