/*
 * Supplies an OkHttpClient.Builder by calling ApiModule.newOkHttpBuilder; the module is its only
 * dependency.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import okhttp3.OkHttpClient;

public final class HttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final ApiModule module;

  public HttpClientBuilderFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provide();
  }

  /**
   * Calls the module on every get() and keeps nothing, so whether callers share one builder
   * depends only on what newOkHttpBuilder returns. A null result raises a NullPointerException.
   */
  public OkHttpClient.Builder provide() {
    OkHttpClient.Builder provided =
        module.newOkHttpBuilder();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient.Builder> create(ApiModule module) {
    return new HttpClientBuilderFactory(module);
  }
}
