/*
 * Produces a UserLoginApi by handing a Retrofit from registryProvider to
 * ContactAltServiceModule.createContactService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.UserLoginApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ContactAltServiceFactory implements Factory<UserLoginApi> {
  private final ContactAltServiceModule module;

  private final Provider<Retrofit> registryProvider;

  public ContactAltServiceFactory(
      ContactAltServiceModule module, Provider<Retrofit> registryProvider) {
    assert module != null;
    this.module = module;
    assert registryProvider != null;
    this.registryProvider = registryProvider;
  }

  @Override
  public UserLoginApi get() {
    return provide();
  }

  /**
   * Fetches a Retrofit on each call and stores no API object, so every get() runs
   * createContactService again. A null from the module raises a NullPointerException instead of
   * being returned.
   */
  public UserLoginApi provide() {
    UserLoginApi provided =
        module.createContactService(registryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point for wiring code; it only calls the constructor.
   */
  public static Factory<UserLoginApi> create(
      ContactAltServiceModule module, Provider<Retrofit> registryProvider) {
    return new ContactAltServiceFactory(module, registryProvider);
  }
}
