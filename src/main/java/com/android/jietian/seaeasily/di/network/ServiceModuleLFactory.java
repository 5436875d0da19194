/*
 * Dagger factory that yields AuthorizationApi. Each get takes a Retrofit from retrofitProvider and
 * passes it to ServiceModuleL.createService. Nothing is kept between calls, so a new proxy is
 * created per get unless the holder scopes this factory.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.AuthorizationApi;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceModuleLFactory implements Factory<AuthorizationApi> {
  private final ServiceModuleL module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModuleLFactory(ServiceModuleL module, Provider<Retrofit> retrofitProvider) {
    // Checked only when assertions are enabled; a null slips through otherwise and fails on the
    // first get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthorizationApi get() {
    return provideService();
  }

  public AuthorizationApi provideService() {
    AuthorizationApi service = module.createService(retrofitProvider.get());
    // A null service from the module is turned into a NullPointerException.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<AuthorizationApi> create(
      ServiceModuleL module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModuleLFactory(module, retrofitProvider);
  }
}
