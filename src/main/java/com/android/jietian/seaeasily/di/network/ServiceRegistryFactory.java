/*
 * Builds the Retrofit for ServiceModuleP. Unlike the other registry factories, it calls the
 * module's provideRetrofit, not createRegistry, passing a Retrofit.Builder and an OkHttpClient
 * from its two providers. Nothing is cached, so each get() goes back to both providers.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ServiceRegistryFactory implements Factory<Retrofit> {
  private final ServiceModuleP module;

  private final Provider<Retrofit.Builder> configProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ServiceRegistryFactory(
      ServiceModuleP module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    // Only enforced with assertions enabled; without them a null provider first fails inside
    // provide().
    assert module != null;
    this.module = module;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provide();
  }

  /**
   * The builder is read before the client because of left-to-right argument order. A null from
   * provideRetrofit becomes a NullPointerException.
   */
  public Retrofit provide() {
    Retrofit provided = module
        .provideRetrofit(configProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(
      ServiceModuleP module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    return new ServiceRegistryFactory(module, configProvider, clientProvider);
  }
}
