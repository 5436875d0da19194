/*
 * Provides the Retrofit for port routes by taking a builder and a client from its providers and
 * passing them to PortRouteServiceModule.createPortRouteRetrofit. That module binds to
 * ServerConfig.cachedBaseUrl, while most modules in this package use baseUrl. Nothing is cached,
 * so each get() builds a new Retrofit.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class PortRouteRetrofitProvider implements Factory<Retrofit> {
  private final PortRouteServiceModule module;
  private final Provider<Retrofit.Builder> builderProvider;
  private final Provider<OkHttpClient> clientProvider;

  public PortRouteRetrofitProvider(PortRouteServiceModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override public Retrofit get() {
    Retrofit retrofit = module.createPortRouteRetrofit(builderProvider.get(), clientProvider.get());
    // A null module result is turned into an immediate NullPointerException.
    if (retrofit == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return retrofit;
  }

  public static Factory<Retrofit> create(PortRouteServiceModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new PortRouteRetrofitProvider(module, builderProvider, clientProvider);
  }
}
