/*
 * Builds a Retrofit for MessageServiceModule. provide() reads a Retrofit.Builder and an
 * OkHttpClient from its providers and passes both to createRegistry. No Retrofit is stored, so
 * each get() repeats the providers and the module call.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class MessageRegistryFactory implements Factory<Retrofit> {
  private final MessageServiceModule module;

  private final Provider<Retrofit.Builder> configProvider;

  private final Provider<OkHttpClient> clientProvider;

  public MessageRegistryFactory(
      MessageServiceModule module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later
    // inside provide().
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
   * The builder provider is called before the client provider because of left-to-right argument
   * order. A null Retrofit becomes a NullPointerException.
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
      MessageServiceModule module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    return new MessageRegistryFactory(module, configProvider, clientProvider);
  }
}
