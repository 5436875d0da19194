package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.ExitApi;

import f.l;

public final class ServiceModuleOFactory implements c.a.a_2<ExitApi> {
  private final ServiceModuleO module;

  private final javax.a.a_2<l> retrofitProvider;

  public ServiceModuleOFactory(ServiceModuleO module, javax.a.a_2<l> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExitApi b() {
    return provideService();
  }

  public ExitApi provideService() {
    ExitApi service = module.createService(retrofitProvider.b());
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static c.a.a_2<ExitApi> create(ServiceModuleO module, javax.a.a_2<l> retrofitProvider) {
    return new ServiceModuleOFactory(module, retrofitProvider);
  }
}
