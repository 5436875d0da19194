/*
 * Builds the Retrofit for the chat API. provide() takes a Retrofit.Builder and an OkHttpClient
 * from its providers and passes them to ChatServiceModule.createRegistry. No result is stored, so
 * each get() builds again from whatever the providers return.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ChatRegistryFactory implements Factory<Retrofit> {
  private final ChatServiceModule module;

  private final Provider<Retrofit.Builder> configProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ChatRegistryFactory(
      ChatServiceModule module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    // Checked only when assertions are enabled; without them a null provider surfaces as a
    // NullPointerException on the first provide().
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
   * The builder is read before the client because Java evaluates arguments left to right. A null
   * Retrofit from the module ends in a NullPointerException.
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
      ChatServiceModule module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    return new ChatRegistryFactory(module, configProvider, clientProvider);
  }
}
