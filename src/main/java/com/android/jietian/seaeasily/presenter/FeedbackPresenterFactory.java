/*
 * Dagger factory that builds FeedbackPresenter: get creates the presenter with a PoiApi from the
 * provider, then runs the members injector on it so its injected fields are filled before it is
 * returned.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.PoiApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackPresenterFactory implements Factory<FeedbackPresenter> {
  /**
   * Fills the presenter's field and method injections after construction.
   */
  private final MembersInjector<FeedbackPresenter> membersInjector;

  private final Provider<PoiApi> apiProvider;

  @Override
  public FeedbackPresenter get() {
    return createPresenter();
  }

  /**
   * The asserts only run when the JVM has assertions enabled; otherwise null arguments are stored
   * without complaint.
   */
  public FeedbackPresenterFactory(MembersInjector<FeedbackPresenter> membersInjector, Provider<PoiApi> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  /**
   * Construction must come before injectMembers, since the injector works on an existing instance.
   */
  public FeedbackPresenter createPresenter() {
    FeedbackPresenter presenter = new FeedbackPresenter(apiProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  /**
   * Static entry point for building the factory from its two dependencies.
   */
  public static Factory<FeedbackPresenter> create(MembersInjector<FeedbackPresenter> membersInjector, Provider<PoiApi> apiProvider) {
    return new FeedbackPresenterFactory(membersInjector, apiProvider);
  }
}
