/*
 * Produces a UserLoginApi by passing a Retrofit from registryProvider to
 * ContactServiceModule.createContactService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.UserLoginApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ContactServiceFactory implements Factory<UserLoginApi> {
  private final ContactServiceModule module;

  private final Provider<Retrofit> registryProvider;

  public ContactServiceFactory(
      ContactServiceModule module, Provider<Retrofit> registryProvider) {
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
   * A Retrofit is requested on every call and no API instance is kept, so each get() is a new trip
   * through createContactService. A null return becomes a NullPointerException.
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
   * Static entry point that only forwards the module and provider to the constructor.
   */
  public static Factory<UserLoginApi> create(
      ContactServiceModule module, Provider<Retrofit> registryProvider) {
    return new ContactServiceFactory(module, registryProvider);
  }
}
