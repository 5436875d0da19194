/*
 * Dagger factory that yields the Retrofit for ServiceModuleH. Each get fetches a Retrofit.Builder
 * and an OkHttpClient from its providers and passes them to provideRetrofit, which binds them to
 * ServerConfig.cachedBaseUrl. No result is cached, so repeated gets build new Retrofit instances
 * unless the factory is scoped.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ServiceModuleHRetrofitFactory implements Factory<Retrofit> {
  private final ServiceModuleH module;

  private final Provider<Retrofit.Builder>
      retrofitBuilderProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ServiceModuleHRetrofitFactory(
      ServiceModuleH module,
      Provider<Retrofit.Builder>
          retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails on the first get.
    assert module != null;
    this.module = module;
    assert retrofitBuilderProvider != null;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit();
  }

  public Retrofit provideRetrofit() {
    // The builder provider is read before the client provider on every call; an unscoped builder
    // provider yields a fresh builder each time.
    Retrofit retrofit =
        module.provideRetrofit(
            retrofitBuilderProvider.get(), okHttpClientProvider.get());
    // A null result is turned into a NullPointerException rather than handed on.
    if (retrofit == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return retrofit;
  }

  public static Factory<Retrofit> create(
      ServiceModuleH module,
      Provider<Retrofit.Builder>
          retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ServiceModuleHRetrofitFactory(module, retrofitBuilderProvider, okHttpClientProvider);
  }
}
