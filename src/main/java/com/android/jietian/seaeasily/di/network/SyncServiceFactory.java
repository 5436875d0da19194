/*
 * Produces a VerCodeApi2 by passing a Retrofit from registryProvider to
 * SyncServiceModule.createSyncService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.VerCodeApi2;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SyncServiceFactory implements Factory<VerCodeApi2> {
  private final SyncServiceModule module;

  private final Provider<Retrofit> registryProvider;

  public SyncServiceFactory(
      SyncServiceModule module, Provider<Retrofit> registryProvider) {
    assert module != null;
    this.module = module;
    assert registryProvider != null;
    this.registryProvider = registryProvider;
  }

  @Override
  public VerCodeApi2 get() {
    return provide();
  }

  /**
   * Requests a Retrofit every time and keeps no API object, so each get() runs createSyncService
   * again. A null result raises a NullPointerException instead of being injected.
   */
  public VerCodeApi2 provide() {
    VerCodeApi2 provided =
        module.createSyncService(registryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<VerCodeApi2> create(
      SyncServiceModule module, Provider<Retrofit> registryProvider) {
    return new SyncServiceFactory(module, registryProvider);
  }
}
