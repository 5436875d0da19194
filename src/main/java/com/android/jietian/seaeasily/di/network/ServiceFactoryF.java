/*
 * Supplies a MemberConfirmApi by obtaining a Retrofit from retrofitProvider and handing it to
 * ApiModuleF.createService. Nothing is cached, so each get() calls the module again.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.MemberConfirmApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceFactoryF implements Factory<MemberConfirmApi> {
  private final ApiModuleF module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * The asserts act only when JVM assertions are enabled. Otherwise a null argument is kept and
   * fails inside provide().
   */
  public ServiceFactoryF(ApiModuleF module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MemberConfirmApi get() {
    return provide();
  }

  public MemberConfirmApi provide() {
    MemberConfirmApi serviceInstance = module.createService(retrofitProvider.get());
    // A null from createService is rejected with an exception.
    if (serviceInstance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return serviceInstance;
  }

  public static Factory<MemberConfirmApi> create(
      ApiModuleF module, Provider<Retrofit> retrofitProvider) {
    return new ServiceFactoryF(module, retrofitProvider);
  }
}
