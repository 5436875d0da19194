/*
 * Produces a TimedVerCodeApi by handing a Retrofit from registryProvider to
 * UserServiceModule.createUserService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.TimedVerCodeApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class UserServiceFactory implements Factory<TimedVerCodeApi> {
  private final UserServiceModule module;

  private final Provider<Retrofit> registryProvider;

  public UserServiceFactory(
      UserServiceModule module, Provider<Retrofit> registryProvider) {
    assert module != null;
    this.module = module;
    assert registryProvider != null;
    this.registryProvider = registryProvider;
  }

  @Override
  public TimedVerCodeApi get() {
    return provide();
  }

  /**
   * Fetches a Retrofit on every call and stores no API instance, so each get() yields a new result
   * of createUserService. A null return is turned into a NullPointerException.
   */
  public TimedVerCodeApi provide() {
    TimedVerCodeApi provided =
        module.createUserService(registryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point; it only forwards the module and provider to the constructor.
   */
  public static Factory<TimedVerCodeApi> create(
      UserServiceModule module, Provider<Retrofit> registryProvider) {
    return new UserServiceFactory(module, registryProvider);
  }
}
