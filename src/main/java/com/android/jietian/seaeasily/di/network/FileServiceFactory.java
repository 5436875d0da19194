/*
 * Produces a TrafficOrderApi by taking a Retrofit from registryProvider and passing it to
 * FileServiceModule.createFileService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.TrafficOrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class FileServiceFactory implements Factory<TrafficOrderApi> {
  private final FileServiceModule module;

  private final Provider<Retrofit> registryProvider;

  public FileServiceFactory(
      FileServiceModule module, Provider<Retrofit> registryProvider) {
    assert module != null;
    this.module = module;
    assert registryProvider != null;
    this.registryProvider = registryProvider;
  }

  @Override
  public TrafficOrderApi get() {
    return provide();
  }

  /**
   * Requests a Retrofit each time and caches no API object, so every get() yields whatever
   * createFileService returns for that Retrofit. Null is rejected with a NullPointerException.
   */
  public TrafficOrderApi provide() {
    TrafficOrderApi provided =
        module.createFileService(registryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point; it only wraps its arguments in a new factory.
   */
  public static Factory<TrafficOrderApi> create(
      FileServiceModule module, Provider<Retrofit> registryProvider) {
    return new FileServiceFactory(module, registryProvider);
  }
}
