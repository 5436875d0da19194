/*
 * Dagger factory that yields FleetShipApi. Each get takes a Retrofit from retrofitProvider and
 * passes it to ServiceModuleK.createService. Nothing is kept between calls, so a new proxy is made
 * per get unless the holder scopes this factory.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.FleetShipApi;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceModuleKFactory implements Factory<FleetShipApi> {
  private final ServiceModuleK module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModuleKFactory(ServiceModuleK module, Provider<Retrofit> retrofitProvider) {
    // Checked only when assertions are enabled; a null slips through otherwise and fails on the
    // first get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FleetShipApi get() {
    return provideService();
  }

  public FleetShipApi provideService() {
    FleetShipApi service = module.createService(retrofitProvider.get());
    // A null service from the module is turned into a NullPointerException.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<FleetShipApi> create(ServiceModuleK module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModuleKFactory(module, retrofitProvider);
  }
}
