/*
 * Builds SeaRequestPresenter instances for Dagger: each get call asks both MainApi providers for a
 * value, hands them to the constructor in that order, then runs the members injector on the new
 * object before returning it. The static create method only wraps the three dependencies in a new
 * factory.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.MainApi;
import javax.inject.Provider;

public final class DualProviderPresenterFactory implements Factory {
  private final MembersInjector<SeaRequestPresenter> membersInjector;

  private final Provider<MainApi> mainApiProvider;

  private final Provider<MainApi> mainApi2Provider;

  public DualProviderPresenterFactory(
      MembersInjector<SeaRequestPresenter> membersInjector,
      Provider<MainApi> mainApiProvider,
      Provider<MainApi> mainApi2Provider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mainApiProvider != null;
    this.mainApiProvider = mainApiProvider;
    assert mainApi2Provider != null;
    this.mainApi2Provider = mainApi2Provider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  /**
   * Constructor arguments are supplied first and member injection runs second, so injected fields
   * are unset inside the constructor; every call returns a new presenter rather than a cached one.
   */
  public SeaRequestPresenter createPresenter() {
    SeaRequestPresenter instance =
        new SeaRequestPresenter(mainApiProvider.get(), mainApi2Provider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SeaRequestPresenter> create(
      MembersInjector<SeaRequestPresenter> membersInjector,
      Provider<MainApi> mainApiProvider,
      Provider<MainApi> mainApi2Provider) {
    return new DualProviderPresenterFactory(membersInjector, mainApiProvider, mainApi2Provider);
  }
}
