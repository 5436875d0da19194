/*
 * Dagger factory that yields ShipFleetGroupApi. Each get takes a Retrofit from retrofitProvider
 * and passes it to ServiceModuleJ.createService. Nothing is kept between calls, so a new proxy is
 * created on every get unless the holder scopes this factory.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.ShipFleetGroupApi;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceModuleJFactory implements Factory<ShipFleetGroupApi> {
  private final ServiceModuleJ module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModuleJFactory(ServiceModuleJ module, Provider<Retrofit> retrofitProvider) {
    // Checked only when assertions are enabled; a null slips through otherwise and fails on the
    // first get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShipFleetGroupApi get() {
    return provideService();
  }

  public ShipFleetGroupApi provideService() {
    ShipFleetGroupApi service = module.createService(retrofitProvider.get());
    // A null service from the module is turned into a NullPointerException.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<ShipFleetGroupApi> create(
      ServiceModuleJ module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModuleJFactory(module, retrofitProvider);
  }
}
