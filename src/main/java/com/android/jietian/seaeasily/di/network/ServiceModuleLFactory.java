package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.AuthorizationApi;

import f.l;

public final class ServiceModuleLFactory implements c.a.a_2<AuthorizationApi> {
  private final ServiceModuleL module;

  private final javax.a.a_2<l> retrofitProvider;

  public ServiceModuleLFactory(ServiceModuleL module, javax.a.a_2<l> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthorizationApi b() {
    return provideService();
  }

  public AuthorizationApi provideService() {
    AuthorizationApi service = module.createService(retrofitProvider.b());
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static c.a.a_2<AuthorizationApi> create(
      ServiceModuleL module, javax.a.a_2<l> retrofitProvider) {
    return new ServiceModuleLFactory(module, retrofitProvider);
  }
}
