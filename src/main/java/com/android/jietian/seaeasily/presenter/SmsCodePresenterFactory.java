/*
 * Builds SmsCodePresenter objects for the injection graph: get() delegates to newPresenter(),
 * which passes a TimedVerCodeApi from the provider into the constructor and then lets the members
 * injector set the remaining fields.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.TimedVerCodeApi;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SmsCodePresenterFactory implements Factory<SmsCodePresenter> {
  private final MembersInjector<SmsCodePresenter> membersInjector;
  private final Provider<TimedVerCodeApi> apiProvider;


  public SmsCodePresenterFactory(MembersInjector<SmsCodePresenter> membersInjector, Provider<TimedVerCodeApi> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;

  }

  @Override
  public SmsCodePresenter get() {
    return newPresenter();
  }


  /**
   * The instance must exist before injectMembers can fill it; no instance is reused, so each call
   * returns a distinct presenter.
   */
  public SmsCodePresenter newPresenter() {
    SmsCodePresenter instance = new SmsCodePresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }


  public static Factory<SmsCodePresenter> create(MembersInjector<SmsCodePresenter> membersInjector, Provider<TimedVerCodeApi> apiProvider) {
      return new SmsCodePresenterFactory(membersInjector, apiProvider);
  }


}
