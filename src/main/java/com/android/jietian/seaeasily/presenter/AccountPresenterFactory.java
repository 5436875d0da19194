/*
 * Creates a fresh LoginPresenter on every get(): the constructor receives a new AccountLoginApi
 * drawn from the provider, and the members injector then fills the presenter's injectable fields
 * before it is returned.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.AccountLoginApi;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountPresenterFactory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;
  private final Provider<AccountLoginApi> apiProvider;

  public AccountPresenterFactory(MembersInjector<LoginPresenter> membersInjector, Provider<AccountLoginApi> apiProvider) {
    // These null checks run only when JVM assertions are enabled; otherwise a null argument is
    // stored and fails on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;

  }

  @Override
  public LoginPresenter get() {
    return newPresenter();
  }


  /**
   * Construction comes first because injectMembers needs an existing instance; nothing is cached,
   * so two calls yield two presenters.
   */
  public LoginPresenter newPresenter() {
    LoginPresenter instance = new LoginPresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }


  public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> membersInjector, Provider<AccountLoginApi> apiProvider) {
    return new AccountPresenterFactory(membersInjector, apiProvider);
  }
}
