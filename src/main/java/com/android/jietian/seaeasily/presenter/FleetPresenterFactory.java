/*
 * Dagger factory that builds a new FleetPresenter on each get() call from the supplied
 * ShipFleetGroupApi, then runs member injection on it.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.ShipFleetGroupApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 船队列表Presenter工厂
 */
public final class FleetPresenterFactory implements Factory<FleetPresenter> {
    private final MembersInjector<FleetPresenter> injector;
    private final Provider<ShipFleetGroupApi> serviceProvider;

    public FleetPresenterFactory(MembersInjector<FleetPresenter> injector,
                               Provider<ShipFleetGroupApi> serviceProvider) {
        // These null checks only run when the JVM has assertions enabled; otherwise a null
        // argument is kept and fails later in get().
        assert injector != null;
        this.injector = injector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public FleetPresenter get() {
        FleetPresenter instance = new FleetPresenter(serviceProvider.get());
        // Injection runs after the constructor, so injected members are not yet set while the
        // constructor runs.
        injector.injectMembers(instance);
        return instance;
    }

    public static Factory<FleetPresenter> create(MembersInjector<FleetPresenter> injector,
                                                Provider<ShipFleetGroupApi> serviceProvider) {
        return new FleetPresenterFactory(injector, serviceProvider);
    }
}
