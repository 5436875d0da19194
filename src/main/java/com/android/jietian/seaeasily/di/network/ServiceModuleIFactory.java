package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.FleetGroupApi;

import f.l;

public final class ServiceModuleIFactory implements c.a.a_2<FleetGroupApi> {
  private final ServiceModuleI module;

  private final javax.a.a_2<l> retrofitProvider;

  public ServiceModuleIFactory(ServiceModuleI module, javax.a.a_2<l> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FleetGroupApi b() {
    return provideService();
  }

  public FleetGroupApi provideService() {
    FleetGroupApi service = module.createService(retrofitProvider.b());
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static c.a.a_2<FleetGroupApi> create(
      ServiceModuleI module, javax.a.a_2<l> retrofitProvider) {
    return new ServiceModuleIFactory(module, retrofitProvider);
  }
}
