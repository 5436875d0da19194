/*
 * Builds a Retrofit for SyncServiceModule. provide() reads a Retrofit.Builder and an OkHttpClient
 * from its providers and passes both to createRegistry. The factory stores only its inputs, so
 * every get() runs the whole build again.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class SyncRegistryFactory implements Factory<Retrofit> {
  private final SyncServiceModule module;

  private final Provider<Retrofit.Builder> configProvider;

  private final Provider<OkHttpClient> clientProvider;

  public SyncRegistryFactory(
      SyncServiceModule module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    // These asserts are active only when assertions are enabled; otherwise a null provider fails
    // later in provide().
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
   * Left-to-right evaluation reads the builder provider first, then the client provider. A null
   * Retrofit is replaced by a NullPointerException.
   */
  public Retrofit provide() {
    Retrofit provided = module
        .createRegistry(configProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(
      SyncServiceModule module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    return new SyncRegistryFactory(module, configProvider, clientProvider);
  }
}
