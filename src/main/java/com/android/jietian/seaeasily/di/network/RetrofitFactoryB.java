/*
 * Supplies a Retrofit by taking a builder and an OkHttpClient from their providers and passing
 * both to ApiModuleB.buildRetrofit. Nothing is cached here, so every get() builds again.
 */
package com.android.jietian.seaeasily.di.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RetrofitFactoryB implements Factory<Retrofit> {
  private final ApiModuleB module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * These asserts run only when JVM assertions are enabled. Otherwise a null argument is stored
   * and shows up as a NullPointerException at the first get().
   */
  public RetrofitFactoryB(
      ApiModuleB module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provide();
  }

  public Retrofit provide() {
    Retrofit retrofit = module.buildRetrofit(builderProvider.get(), clientProvider.get());
    // A null from buildRetrofit is rejected here, so consumers never receive null.
    if (retrofit == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return retrofit;
  }

  /**
   * Static alternative to the constructor that takes the same three arguments.
   */
  public static Factory<Retrofit> create(
      ApiModuleB module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    return new RetrofitFactoryB(module, builderProvider, clientProvider);
  }
}
