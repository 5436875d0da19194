/*
 * Produces a WaterStationApi by passing a Retrofit from registryProvider to
 * MessageServiceModule.createMessageService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.WaterStationApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class MessageServiceFactory implements Factory<WaterStationApi> {
  private final MessageServiceModule module;

  private final Provider<Retrofit> registryProvider;

  public MessageServiceFactory(
      MessageServiceModule module, Provider<Retrofit> registryProvider) {
    assert module != null;
    this.module = module;
    assert registryProvider != null;
    this.registryProvider = registryProvider;
  }

  @Override
  public WaterStationApi get() {
    return provide();
  }

  /**
   * Fetches a Retrofit on every call and keeps no API instance, so each get() runs
   * createMessageService again. If the module returns null, a NullPointerException is thrown
   * instead.
   */
  public WaterStationApi provide() {
    WaterStationApi provided =
        module.createMessageService(registryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point for wiring code; it only calls the constructor with both arguments.
   */
  public static Factory<WaterStationApi> create(
      MessageServiceModule module, Provider<Retrofit> registryProvider) {
    return new MessageServiceFactory(module, registryProvider);
  }
}
