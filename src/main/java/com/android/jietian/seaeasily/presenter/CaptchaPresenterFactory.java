/*
 * Supplies CaptchaPresenter instances for dependency injection: each get() builds one around a
 * VerCodeApi2 taken from the provider and then runs the members injector on it.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.VerCodeApi2;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CaptchaPresenterFactory implements Factory<CaptchaPresenter> {
  private final MembersInjector<CaptchaPresenter> membersInjector;
  private final Provider<VerCodeApi2> apiProvider;


  public CaptchaPresenterFactory(MembersInjector<CaptchaPresenter> membersInjector, Provider<VerCodeApi2> apiProvider) {
    // These null checks run only when JVM assertions are enabled; otherwise a null argument is
    // stored and fails on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;

  }

  @Override
  public CaptchaPresenter get() {
    return newPresenter();
  }


  /**
   * Returns a new presenter on every call, injected only after construction.
   */
  public CaptchaPresenter newPresenter() {
    CaptchaPresenter instance = new CaptchaPresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }


  public static Factory<CaptchaPresenter> create(MembersInjector<CaptchaPresenter> membersInjector, Provider<VerCodeApi2> apiProvider) {
      return new CaptchaPresenterFactory(membersInjector, apiProvider);
  }


}
