/*
 * Builds the OkHttpClient by passing an OkHttpClient.Builder and an HttpLoggingInterceptor, each
 * drawn from its own provider, to ApiModule.createOkHttpClient. Every Retrofit factory in this
 * package takes a Provider<OkHttpClient>, which is the type this class's create method returns,
 * and each get() call here runs the module method again.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

public final class ClientProvider implements Factory<OkHttpClient> {
  private final ApiModule module;
  private final Provider<OkHttpClient.Builder> builderProvider;
  private final Provider<HttpLoggingInterceptor> loggerProvider;

  public ClientProvider(ApiModule module, Provider<OkHttpClient.Builder> builderProvider,
      Provider<HttpLoggingInterceptor> loggerProvider) {
    // Checked only with assertions enabled; a null provider otherwise fails on the first get().
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient client = module.createOkHttpClient(builderProvider.get(), loggerProvider.get());
    // A null from createOkHttpClient is rejected at once with a NullPointerException instead of
    // being returned.
    if (client == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return client;
  }

  public static Factory<OkHttpClient> create(ApiModule module,
      Provider<OkHttpClient.Builder> builderProvider,
      Provider<HttpLoggingInterceptor> loggerProvider) {
    return new ClientProvider(module, builderProvider, loggerProvider);
  }
}
