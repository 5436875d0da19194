package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.MessageApi;

import f.l;

public final class ServiceModuleNFactory implements c.a.a_2<MessageApi> {
  private final ServiceModuleN module;

  private final javax.a.a_2<l> retrofitProvider;

  public ServiceModuleNFactory(ServiceModuleN module, javax.a.a_2<l> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessageApi b() {
    return provideService();
  }

  public MessageApi provideService() {
    MessageApi service = module.createService(retrofitProvider.b());
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static c.a.a_2<MessageApi> create(ServiceModuleN module, javax.a.a_2<l> retrofitProvider) {
    return new ServiceModuleNFactory(module, retrofitProvider);
  }
}
