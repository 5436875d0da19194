/*
 * Hands out Retrofit.Builder objects from ApiModule.newRetrofitBuilder, calling it once per get().
 * The Retrofit factories in this package each take a Provider<Retrofit.Builder> as their builder
 * source.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class RetrofitBuilderProvider implements Factory<Retrofit.Builder> {
  private final ApiModule module;

  public RetrofitBuilderProvider(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    Retrofit.Builder builder = module.newRetrofitBuilder();
    // A null builder is refused here, before any Retrofit is configured from it.
    if (builder == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return builder;
  }

  public static Factory<Retrofit.Builder> create(ApiModule module) {
    return new RetrofitBuilderProvider(module);
  }
}
