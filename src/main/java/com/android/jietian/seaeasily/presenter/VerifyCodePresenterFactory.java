/*
 * Dagger factory that builds VerifyCodePresenter: get creates the presenter with a VerCodeApi from
 * the provider, then runs the members injector on it so its injected fields are set before the
 * presenter is handed out.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.VerCodeApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VerifyCodePresenterFactory implements Factory<VerifyCodePresenter> {
  /**
   * Fills the presenter's injected members after the constructor runs.
   */
  private final MembersInjector<VerifyCodePresenter> membersInjector;

  private final Provider<VerCodeApi> apiProvider;

  @Override
  public VerifyCodePresenter get() {
    return createPresenter();
  }

  /**
   * The null checks are Java asserts and are skipped unless assertions are enabled.
   */
  public VerifyCodePresenterFactory(MembersInjector<VerifyCodePresenter> membersInjector, Provider<VerCodeApi> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  /**
   * The order matters: the presenter must exist before injectMembers can fill it.
   */
  public VerifyCodePresenter createPresenter() {
    VerifyCodePresenter presenter = new VerifyCodePresenter(apiProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  /**
   * Static builder used to get a Factory from the two dependencies.
   */
  public static Factory<VerifyCodePresenter> create(MembersInjector<VerifyCodePresenter> membersInjector, Provider<VerCodeApi> apiProvider) {
    return new VerifyCodePresenterFactory(membersInjector, apiProvider);
  }
}
