/*
 * Dagger factory that creates a new SosActionPresenter on every get call. It takes one SosApi2
 * from the provider for the constructor, then applies the members injector before returning the
 * instance.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.SosApi2;
import javax.inject.Provider;

public final class SosActionPresenterFactory implements Factory {
  private final MembersInjector<SosActionPresenter> membersInjector;

  private final Provider<SosApi2> apiProvider;

  public SosActionPresenterFactory(
      MembersInjector<SosActionPresenter> membersInjector, Provider<SosApi2> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public SosActionPresenter createPresenter() {
    // Constructor injection precedes member injection, so injector-set fields are not yet
    // available inside the constructor.
    SosActionPresenter instance = new SosActionPresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SosActionPresenter> create(
      MembersInjector<SosActionPresenter> membersInjector, Provider<SosApi2> apiProvider) {
    return new SosActionPresenterFactory(membersInjector, apiProvider);
  }
}
