/*
 * Produces an AppUtilsApi by handing a Retrofit from registryProvider to
 * NotifyServiceModule.createNotifyService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.AppUtilsApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NotifyServiceFactory implements Factory<AppUtilsApi> {
  private final NotifyServiceModule module;

  private final Provider<Retrofit> registryProvider;

  public NotifyServiceFactory(
      NotifyServiceModule module, Provider<Retrofit> registryProvider) {
    assert module != null;
    this.module = module;
    assert registryProvider != null;
    this.registryProvider = registryProvider;
  }

  @Override
  public AppUtilsApi get() {
    return provide();
  }

  /**
   * A Retrofit is requested on each call and no API object is cached, so every get() yields a
   * fresh result of createNotifyService. A null return raises a NullPointerException.
   */
  public AppUtilsApi provide() {
    AppUtilsApi provided =
        module.createNotifyService(registryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppUtilsApi> create(
      NotifyServiceModule module, Provider<Retrofit> registryProvider) {
    return new NotifyServiceFactory(module, registryProvider);
  }
}
