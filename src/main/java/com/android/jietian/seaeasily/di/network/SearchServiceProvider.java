/*
 * Produces a SearchApi by taking a Retrofit from retrofitProvider and handing it to
 * SearchServiceModule.createSearchService. The provider is asked again on each get(), and each
 * call returns a newly created service object.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.SearchApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SearchServiceProvider implements Factory<SearchApi> {
  private final SearchServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SearchServiceProvider(SearchServiceModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override public SearchApi get() {
    SearchApi service = module.createSearchService(retrofitProvider.get());
    // Rejects a null service with a NullPointerException so no null SearchApi escapes this
    // factory.
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<SearchApi> create(SearchServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SearchServiceProvider(module, retrofitProvider);
  }
}
