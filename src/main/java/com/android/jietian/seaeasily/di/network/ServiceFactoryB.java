/*
 * Supplies a VerCodeLoginApi by fetching a Retrofit from retrofitProvider and passing it to
 * ApiModuleB.createService on every get(). The result is not cached.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.VerCodeLoginApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceFactoryB implements Factory<VerCodeLoginApi> {
  private final ApiModuleB module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * These null checks are asserts and are skipped unless assertions are enabled, so a null
   * argument first shows up as a NullPointerException in provide().
   */
  public ServiceFactoryB(ApiModuleB module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VerCodeLoginApi get() {
    return provide();
  }

  public VerCodeLoginApi provide() {
    VerCodeLoginApi serviceInstance = module.createService(retrofitProvider.get());
    // A null service is turned into an immediate exception.
    if (serviceInstance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return serviceInstance;
  }

  public static Factory<VerCodeLoginApi> create(
      ApiModuleB module, Provider<Retrofit> retrofitProvider) {
    return new ServiceFactoryB(module, retrofitProvider);
  }
}
