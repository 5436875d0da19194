/*
 * Yields a VerCodeApi per call: it takes a Retrofit from retrofitProvider and passes it to
 * ApiModuleD.createService. Nothing is cached between calls.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.VerCodeApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceFactoryD implements Factory<VerCodeApi> {
  private final ApiModuleD module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * The asserts are skipped unless JVM assertions are enabled. In that case a null argument first
   * fails when provide() uses it.
   */
  public ServiceFactoryD(ApiModuleD module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VerCodeApi get() {
    return provide();
  }

  public VerCodeApi provide() {
    VerCodeApi serviceInstance = module.createService(retrofitProvider.get());
    // A null from createService becomes an exception rather than a null result.
    if (serviceInstance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return serviceInstance;
  }

  public static Factory<VerCodeApi> create(
      ApiModuleD module, Provider<Retrofit> retrofitProvider) {
    return new ServiceFactoryD(module, retrofitProvider);
  }
}
