/*
 * Dagger factory for NewsDetailPresenter. Each get or create call builds a new presenter around
 * the MessageInfoApi from the provider, then runs the members injector on it before returning it.
 * The static create method just wraps the injector and provider in a new factory.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.MessageInfoApi;
import javax.inject.Provider;

public final class NewsDetailPresenterFactory implements Factory<NewsDetailPresenter> {
  private final MembersInjector<NewsDetailPresenter> membersInjector;
  private final Provider<MessageInfoApi> apiProvider;

  public NewsDetailPresenterFactory(
      MembersInjector<NewsDetailPresenter> membersInjector,
      Provider<MessageInfoApi> apiProvider) {
    // Checked only when the JVM runs with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public NewsDetailPresenter get() {
    return create();
  }

  public NewsDetailPresenter create() {
    // No instance is cached; each call returns a new presenter.
    NewsDetailPresenter instance = new NewsDetailPresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
      return instance;
  }

  public static Factory<NewsDetailPresenter> create(
      MembersInjector<NewsDetailPresenter> membersInjector, Provider<MessageInfoApi> apiProvider) {
      return new NewsDetailPresenterFactory(membersInjector, apiProvider);
  }
}
