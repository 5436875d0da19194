package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.FleetShipSaveApi;

import f.l;

public final class ServiceModuleHFactory implements c.a.a_2<FleetShipSaveApi> {
  private final ServiceModuleH module;

  private final javax.a.a_2<l> retrofitProvider;

  public ServiceModuleHFactory(ServiceModuleH module, javax.a.a_2<l> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FleetShipSaveApi b() {
    return provideService();
  }

  public FleetShipSaveApi provideService() {
    FleetShipSaveApi service = module.createService(retrofitProvider.b());
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static c.a.a_2<FleetShipSaveApi> create(
      ServiceModuleH module, javax.a.a_2<l> retrofitProvider) {
    return new ServiceModuleHFactory(module, retrofitProvider);
  }
}
