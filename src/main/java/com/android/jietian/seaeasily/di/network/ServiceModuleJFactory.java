package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.ShipFleetGroupApi;

import f.l;

public final class ServiceModuleJFactory implements c.a.a_2<ShipFleetGroupApi> {
  private final ServiceModuleJ module;

  private final javax.a.a_2<l> retrofitProvider;

  public ServiceModuleJFactory(ServiceModuleJ module, javax.a.a_2<l> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShipFleetGroupApi b() {
    return provideService();
  }

  public ShipFleetGroupApi provideService() {
    ShipFleetGroupApi service = module.createService(retrofitProvider.b());
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static c.a.a_2<ShipFleetGroupApi> create(
      ServiceModuleJ module, javax.a.a_2<l> retrofitProvider) {
    return new ServiceModuleJFactory(module, retrofitProvider);
  }
}
