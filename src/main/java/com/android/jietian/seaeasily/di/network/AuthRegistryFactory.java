/*
 * Builds the Retrofit for the registration API. provide() reads a Retrofit.Builder and an
 * OkHttpClient from its two providers and hands both to AuthServiceModule.createRegistry. Nothing
 * is cached in fields, so each get() repeats the whole sequence.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class AuthRegistryFactory implements Factory<Retrofit> {
  private final AuthServiceModule module;

  private final Provider<Retrofit.Builder> configProvider;

  private final Provider<OkHttpClient> clientProvider;

  public AuthRegistryFactory(
      AuthServiceModule module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider fails
    // later, as a NullPointerException inside provide().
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
   * Java evaluates arguments left to right, so the builder provider is read before the client
   * provider. A null Retrofit from the module is turned into a NullPointerException.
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
      AuthServiceModule module,
      Provider<Retrofit.Builder> configProvider,
      Provider<OkHttpClient> clientProvider) {
    return new AuthRegistryFactory(module, configProvider, clientProvider);
  }
}
