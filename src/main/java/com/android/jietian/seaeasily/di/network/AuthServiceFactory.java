/*
 * Produces a RegisterApi by taking a Retrofit from registryProvider and letting
 * AuthServiceModule.createAuthService create the interface implementation from it.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.RegisterApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AuthServiceFactory implements Factory<RegisterApi> {
  private final AuthServiceModule module;

  private final Provider<Retrofit> registryProvider;

  public AuthServiceFactory(
      AuthServiceModule module, Provider<Retrofit> registryProvider) {
    assert module != null;
    this.module = module;
    assert registryProvider != null;
    this.registryProvider = registryProvider;
  }

  @Override
  public RegisterApi get() {
    return provide();
  }

  /**
   * The Retrofit is fetched again on each call and the API object is never stored, so every get()
   * returns whatever createAuthService gives for that Retrofit. A null result raises a
   * NullPointerException.
   */
  public RegisterApi provide() {
    RegisterApi provided =
        module.createAuthService(registryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RegisterApi> create(
      AuthServiceModule module, Provider<Retrofit> registryProvider) {
    return new AuthServiceFactory(module, registryProvider);
  }
}
