/*
 * Produces SosApi by taking a Retrofit from retrofitProvider and passing it to
 * SosServiceModule.createSosService. The provider is asked again on every get(), and each call
 * returns a new service object.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.SosApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SosServiceProvider implements Factory<SosApi> {
  private final SosServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SosServiceProvider(SosServiceModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override public SosApi get() {
    SosApi service = module.createSosService(retrofitProvider.get());
    // A null service becomes a NullPointerException instead of being returned.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<SosApi> create(SosServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SosServiceProvider(module, retrofitProvider);
  }
}
