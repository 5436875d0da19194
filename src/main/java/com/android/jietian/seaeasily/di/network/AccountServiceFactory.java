/*
 * Supplies a ShoreBasedApi to the injector by taking a Retrofit from sessionProvider and passing
 * it to ServiceModuleP.createService; get() and provide() follow the same path.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.ShoreBasedApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AccountServiceFactory implements Factory<ShoreBasedApi> {
  private final ServiceModuleP module;

  private final Provider<Retrofit> sessionProvider;

  public AccountServiceFactory(ServiceModuleP module, Provider<Retrofit> sessionProvider) {
    assert module != null;
    this.module = module;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ShoreBasedApi get() {
    return provide();
  }

  /**
   * Asks sessionProvider for a Retrofit on every call and keeps nothing. A null from createService
   * becomes a NullPointerException, so a null never reaches an injection site.
   */
  public ShoreBasedApi provide() {
    ShoreBasedApi provided =
        module.createService(sessionProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point for wiring code; it only forwards both arguments to the constructor.
   */
  public static Factory<ShoreBasedApi> create(
      ServiceModuleP module, Provider<Retrofit> sessionProvider) {
    return new AccountServiceFactory(module, sessionProvider);
  }
}
