package com.android.jietian.seaeasily.di.network;

import d.w;

import f.l;

public final class ServiceModuleKRetrofitFactory implements c.a.a_2<l> {
  private final ServiceModuleK module;

  private final javax.a.a_2<l.a_2>
      retrofitBuilderProvider;

  private final javax.a.a_2<w> okHttpClientProvider;

  public ServiceModuleKRetrofitFactory(
      ServiceModuleK module,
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
      ServiceModuleK module,
      javax.a.a_2<l.a_2>
          retrofitBuilderProvider,
      javax.a.a_2<w> okHttpClientProvider) {
    return new ServiceModuleKRetrofitFactory(module, retrofitBuilderProvider, okHttpClientProvider);
  }
}
