/*
 * Supplies an HttpLoggingInterceptor by calling ApiModule.newLoggingInterceptor; it needs no other
 * dependency, so the module is its only field.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import okhttp3.logging.HttpLoggingInterceptor;

public final class CacheStoreFactory implements Factory<HttpLoggingInterceptor> {
  private final ApiModule module;

  public CacheStoreFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provide();
  }

  /**
   * Goes to the module on every get() and caches nothing; a null interceptor is rejected with a
   * NullPointerException instead of being injected.
   */
  public HttpLoggingInterceptor provide() {
    HttpLoggingInterceptor provided =
        module.newLoggingInterceptor();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HttpLoggingInterceptor> create(ApiModule module) {
    return new CacheStoreFactory(module);
  }
}
