/*
 * Dagger factory that builds a PhoneCheckPresenter. get() takes a MemberConfirmApi from the
 * provider, passes it to the constructor and then runs the members injector on the new instance,
 * so constructor and field injection both happen before the presenter is returned. Each get() call
 * creates a new presenter.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import com.android.jietian.seaeasily.http.api.MemberConfirmApi;

import javax.inject.Provider;

public final class PhoneCheckPresenterFactory implements Factory<PhoneCheckPresenter> {
  private final MembersInjector<PhoneCheckPresenter> membersInjector;

  private final Provider<MemberConfirmApi> apiProvider;

  public PhoneCheckPresenterFactory(
      MembersInjector<PhoneCheckPresenter> membersInjector,
      Provider<MemberConfirmApi> apiProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public PhoneCheckPresenter get() {
    PhoneCheckPresenter presenter = new PhoneCheckPresenter(apiProvider.get());
    // Must follow construction; it fills the presenter's injectable members, which the constructor
    // does not set.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<PhoneCheckPresenter> create(
      MembersInjector<PhoneCheckPresenter> membersInjector,
      Provider<MemberConfirmApi> apiProvider) {
    return new PhoneCheckPresenterFactory(membersInjector, apiProvider);
  }
}
