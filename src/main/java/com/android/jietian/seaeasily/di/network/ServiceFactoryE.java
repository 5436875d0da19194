/*
 * Hands out an SmsVerCodeApi by getting a Retrofit from retrofitProvider and passing it to
 * ApiModuleE.createService. This repeats on every get(), with no caching.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.SmsVerCodeApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceFactoryE implements Factory<SmsVerCodeApi> {
  private final ApiModuleE module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * The null checks here are asserts and run only with JVM assertions on. Otherwise the failure
   * moves to provide().
   */
  public ServiceFactoryE(ApiModuleE module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SmsVerCodeApi get() {
    return provide();
  }

  public SmsVerCodeApi provide() {
    SmsVerCodeApi serviceInstance = module.createService(retrofitProvider.get());
    // Guarantees callers never receive a null service.
    if (serviceInstance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return serviceInstance;
  }

  public static Factory<SmsVerCodeApi> create(
      ApiModuleE module, Provider<Retrofit> retrofitProvider) {
    return new ServiceFactoryE(module, retrofitProvider);
  }
}
