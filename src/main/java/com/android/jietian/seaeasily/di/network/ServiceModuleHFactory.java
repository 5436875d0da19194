/*
 * Dagger factory that yields FleetShipSaveApi. Each get takes a Retrofit from retrofitProvider and
 * passes it to ServiceModuleH.createService. Nothing is kept between calls, so a new proxy is
 * created per get unless the holder scopes this factory.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.FleetShipSaveApi;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceModuleHFactory implements Factory<FleetShipSaveApi> {
  private final ServiceModuleH module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModuleHFactory(ServiceModuleH module, Provider<Retrofit> retrofitProvider) {
    // Checked only when assertions are enabled; a null slips through otherwise and fails on the
    // first get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FleetShipSaveApi get() {
    return provideService();
  }

  public FleetShipSaveApi provideService() {
    FleetShipSaveApi service = module.createService(retrofitProvider.get());
    // A null service from the module is turned into a NullPointerException.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<FleetShipSaveApi> create(
      ServiceModuleH module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModuleHFactory(module, retrofitProvider);
  }
}
