/*
 * Dagger factory that yields FleetGroupApi. Each get takes a Retrofit from retrofitProvider and
 * passes it to ServiceModuleI.createService. Nothing is kept between calls, so a new proxy is made
 * per get unless the holder scopes this factory.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.FleetGroupApi;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceModuleIFactory implements Factory<FleetGroupApi> {
  private final ServiceModuleI module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModuleIFactory(ServiceModuleI module, Provider<Retrofit> retrofitProvider) {
    // Checked only when assertions are enabled; a null slips through otherwise and fails on the
    // first get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FleetGroupApi get() {
    return provideService();
  }

  public FleetGroupApi provideService() {
    FleetGroupApi service = module.createService(retrofitProvider.get());
    // A null service from the module is turned into a NullPointerException.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<FleetGroupApi> create(
      ServiceModuleI module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModuleIFactory(module, retrofitProvider);
  }
}
