/*
 * Produces SosApi2 by taking a Retrofit from retrofitProvider and passing it to
 * Sos2ServiceModule.createSos2Service. Each get() consults the provider anew and returns a newly
 * created service.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.SosApi2;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class Sos2ServiceProvider implements Factory<SosApi2> {
  private final Sos2ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public Sos2ServiceProvider(Sos2ServiceModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override public SosApi2 get() {
    SosApi2 service = module.createSos2Service(retrofitProvider.get());
    // A null service is turned into a NullPointerException with the non-@Nullable message.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<SosApi2> create(Sos2ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new Sos2ServiceProvider(module, retrofitProvider);
  }
}
