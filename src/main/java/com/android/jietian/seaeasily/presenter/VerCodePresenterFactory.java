package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import com.android.jietian.seaeasily.http.api.SmsVerCodeApi;

import javax.inject.Provider;

/**
 * Dagger factory for VerCodePresenter. get() builds a new presenter around an SmsVerCodeApi from
 * the provider and then injects its members, so each call returns a fresh, fully injected
 * instance. create() is a static shortcut for the constructor.
 */
public final class VerCodePresenterFactory implements Factory<VerCodePresenter> {
  private final MembersInjector<VerCodePresenter> membersInjector;

  private final Provider<SmsVerCodeApi> apiProvider;

  public VerCodePresenterFactory(
      MembersInjector<VerCodePresenter> membersInjector, Provider<SmsVerCodeApi> apiProvider) {
    // These asserts run only when assertions are enabled; otherwise null arguments are stored as
    // given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public VerCodePresenter get() {
    VerCodePresenter presenter = new VerCodePresenter(apiProvider.get());
    // Must run after construction, because the constructor sets only the API and leaves the
    // injectable members to this call.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<VerCodePresenter> create(
      MembersInjector<VerCodePresenter> membersInjector,
      Provider<SmsVerCodeApi> apiProvider) {
    return new VerCodePresenterFactory(membersInjector, apiProvider);
  }
}
