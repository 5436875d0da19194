/*
 * Dagger factory that creates a new SosReportPresenter on every get call. It draws one SosApi from
 * the provider for the constructor, then runs the members injector on the instance before
 * returning it.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.SosApi;
import javax.inject.Provider;

public final class SosReportPresenterFactory implements Factory {
  private final MembersInjector<SosReportPresenter> membersInjector;

  private final Provider<SosApi> apiProvider;

  public SosReportPresenterFactory(
      MembersInjector<SosReportPresenter> membersInjector, Provider<SosApi> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public SosReportPresenter createPresenter() {
    // Construction happens before member injection, so fields filled by the injector are unset
    // while the constructor runs.
    SosReportPresenter instance = new SosReportPresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SosReportPresenter> create(
      MembersInjector<SosReportPresenter> membersInjector, Provider<SosApi> apiProvider) {
    return new SosReportPresenterFactory(membersInjector, apiProvider);
  }
}
