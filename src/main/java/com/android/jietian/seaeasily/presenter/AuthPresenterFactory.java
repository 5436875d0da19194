/*
 * Dagger factory for AuthPresenter. Each get or create call asks the provider for a RegisterApi
 * and passes it to the constructor. It then lets the members injector fill the new presenter's
 * injectable members before returning it. The static create method only wraps the two
 * collaborators in a new factory.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.RegisterApi;
import javax.inject.Provider;

public final class AuthPresenterFactory implements Factory<AuthPresenter> {
  private final MembersInjector<AuthPresenter> membersInjector;
  private final Provider<RegisterApi> apiProvider;

  public AuthPresenterFactory(
      MembersInjector<AuthPresenter> membersInjector, Provider<RegisterApi> apiProvider) {
    // These null checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public AuthPresenter get() {
    return create();
  }

  public AuthPresenter create() {
    // A new presenter is built on every call; the factory keeps no instance.
    AuthPresenter instance = new AuthPresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AuthPresenter> create(
      MembersInjector<AuthPresenter> membersInjector, Provider<RegisterApi> apiProvider) {
      return new AuthPresenterFactory(membersInjector, apiProvider);
  }


}
