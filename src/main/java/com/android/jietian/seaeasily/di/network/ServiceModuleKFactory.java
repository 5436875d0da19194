package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.FleetShipApi;

import f.l;

public final class ServiceModuleKFactory implements c.a.a_2<FleetShipApi> {
  private final ServiceModuleK module;

  private final javax.a.a_2<l> retrofitProvider;

  public ServiceModuleKFactory(ServiceModuleK module, javax.a.a_2<l> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FleetShipApi b() {
    return provideService();
  }

  public FleetShipApi provideService() {
    FleetShipApi service = module.createService(retrofitProvider.b());
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static c.a.a_2<FleetShipApi> create(ServiceModuleK module, javax.a.a_2<l> retrofitProvider) {
    return new ServiceModuleKFactory(module, retrofitProvider);
  }
}
