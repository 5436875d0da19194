/*
 * Dagger factory that yields MessageApi by passing the Retrofit from retrofitProvider to
 * ServiceModuleN.createService. It caches nothing itself; DaggerMessageComponent wraps it in
 * ScopedProvider so one proxy is shared there.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.MessageApi;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceModuleNFactory implements Factory<MessageApi> {
  private final ServiceModuleN module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModuleNFactory(ServiceModuleN module, Provider<Retrofit> retrofitProvider) {
    // Checked only when assertions are enabled; a null slips through otherwise and fails on the
    // first get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessageApi get() {
    return provideService();
  }

  public MessageApi provideService() {
    MessageApi service = module.createService(retrofitProvider.get());
    // A null service from the module is turned into a NullPointerException.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<MessageApi> create(ServiceModuleN module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModuleNFactory(module, retrofitProvider);
  }
}
