/*
 * Dagger factory that yields ExitApi by passing the Retrofit from retrofitProvider to
 * ServiceModuleO.createService. Nothing is kept between calls, so a new proxy is created per get
 * unless the holder scopes this factory.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.ExitApi;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceModuleOFactory implements Factory<ExitApi> {
  private final ServiceModuleO module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModuleOFactory(ServiceModuleO module, Provider<Retrofit> retrofitProvider) {
    // Checked only when assertions are enabled; a null slips through otherwise and fails on the
    // first get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExitApi get() {
    return provideService();
  }

  public ExitApi provideService() {
    ExitApi service = module.createService(retrofitProvider.get());
    // A null service from the module is turned into a NullPointerException.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<ExitApi> create(ServiceModuleO module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModuleOFactory(module, retrofitProvider);
  }
}
