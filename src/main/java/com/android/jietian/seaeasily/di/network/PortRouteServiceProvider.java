/*
 * Yields a PortRouteApi by pulling a Retrofit from retrofitProvider and passing it to
 * PortRouteServiceModule.createPortRouteService. Each get() asks the provider again and builds a
 * new service proxy, as nothing is stored between calls.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.PortRouteApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class PortRouteServiceProvider implements Factory<PortRouteApi> {
  private final PortRouteServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public PortRouteServiceProvider(PortRouteServiceModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override public PortRouteApi get() {
    PortRouteApi service = module.createPortRouteService(retrofitProvider.get());
    // A null from the module is reported here as a NullPointerException rather than returned to
    // the caller.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<PortRouteApi> create(PortRouteServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PortRouteServiceProvider(module, retrofitProvider);
  }
}
