/*
 * Produces the BuoyApi by taking a Retrofit from retrofitProvider and passing it to
 * BuoyServiceModule.createBuoyService. Each get() asks the provider first, so an exception there
 * surfaces before the module is reached, and a new service object results from every call.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.BuoyApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class BuoyServiceProvider implements Factory<BuoyApi> {
  private final BuoyServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public BuoyServiceProvider(BuoyServiceModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override public BuoyApi get() {
    BuoyApi service = module.createBuoyService(retrofitProvider.get());
    // A null from the module becomes an immediate NullPointerException here, so callers never
    // receive a null BuoyApi.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<BuoyApi> create(BuoyServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new BuoyServiceProvider(module, retrofitProvider);
  }
}
