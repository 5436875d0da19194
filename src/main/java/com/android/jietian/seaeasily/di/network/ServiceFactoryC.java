/*
 * Produces a RiverSdApi by fetching a Retrofit from retrofitProvider and giving it to
 * ApiModuleC.createService. Each get() does this again, with no caching.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.RiverSdApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceFactoryC implements Factory<RiverSdApi> {
  private final ApiModuleC module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * The asserts apply only with JVM assertions on. Otherwise a null argument is stored and fails
   * in provide().
   */
  public ServiceFactoryC(ApiModuleC module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RiverSdApi get() {
    return provide();
  }

  public RiverSdApi provide() {
    RiverSdApi serviceInstance = module.createService(retrofitProvider.get());
    // Throws instead of handing out a null service.
    if (serviceInstance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return serviceInstance;
  }

  public static Factory<RiverSdApi> create(
      ApiModuleC module, Provider<Retrofit> retrofitProvider) {
    return new ServiceFactoryC(module, retrofitProvider);
  }
}
