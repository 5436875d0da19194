/*
 * Dagger factory for OrderPresenter. Each get or create call constructs a presenter with the
 * TrafficOrderApi from the provider, then applies the members injector before returning it. The
 * static create method only wraps both collaborators in a new factory.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.TrafficOrderApi;
import javax.inject.Provider;

public final class OrderPresenterFactory implements Factory<OrderPresenter> {
  private final MembersInjector<OrderPresenter> membersInjector;
  private final Provider<TrafficOrderApi> apiProvider;

  public OrderPresenterFactory(
      MembersInjector<OrderPresenter> membersInjector,
      Provider<TrafficOrderApi> apiProvider) {
    // Enforced only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public OrderPresenter get() {
    return create();
  }

  public OrderPresenter create() {
    // A new presenter per call; nothing is reused between calls.
    OrderPresenter instance = new OrderPresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
      return instance;
  }

  public static Factory<OrderPresenter> create(
      MembersInjector<OrderPresenter> membersInjector, Provider<TrafficOrderApi> apiProvider) {
      return new OrderPresenterFactory(membersInjector, apiProvider);
  }
}
