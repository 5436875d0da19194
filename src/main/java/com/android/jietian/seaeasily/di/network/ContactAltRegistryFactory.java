/*
 * Builds a Retrofit through ContactAltServiceModule.createRegistry from a Retrofit.Builder and an
 * OkHttpClient read from two providers. It is the same shape as ContactRegistryFactory but is
 * bound to the ContactAltServiceModule type. Every get() calls both providers and the module
 * again.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ContactAltRegistryFactory implements Factory<Retrofit> {
  private final ContactAltServiceModule module;

  private final Provider<Retrofit.Builder> configProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ContactAltRegistryFactory(
      ContactAltServiceModule module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    // These asserts take effect only with assertions enabled; otherwise a null provider is found
    // only when provide() dereferences it.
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
   * Left-to-right argument evaluation reads the builder provider first, then the client provider.
   * A null from createRegistry is replaced by a NullPointerException.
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
      ContactAltServiceModule module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    return new ContactAltRegistryFactory(module, configProvider, clientProvider);
  }
}
