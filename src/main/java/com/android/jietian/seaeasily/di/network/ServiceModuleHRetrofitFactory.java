package com.android.jietian.seaeasily.di.network;

import d.w;

import f.l;

public final class ServiceModuleHRetrofitFactory implements c.a.a_2<l> {
  private final ServiceModuleH module;

  private final javax.a.a_2<l.a_2>
      retrofitBuilderProvider;

  private final javax.a.a_2<w> okHttpClientProvider;

  public ServiceModuleHRetrofitFactory(
      ServiceModuleH module,
      javax.a.a_2<l.a_2>
          retrofitBuilderProvider,
      javax.a.a_2<w> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert retrofitBuilderProvider != null;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public l b() {
    return provideRetrofit();
  }

  public l provideRetrofit() {
    l retrofit =
        module.provideRetrofit(
            retrofitBuilderProvider.b(), okHttpClientProvider.b());
    if (retrofit == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return retrofit;
  }

  public static c.a.a_2<l> create(
      ServiceModuleH module,
      javax.a.a_2<l.a_2>
          retrofitBuilderProvider,
      javax.a.a_2<w> okHttpClientProvider) {
    return new ServiceModuleHRetrofitFactory(module, retrofitBuilderProvider, okHttpClientProvider);
  }
}
