/*
 * Dagger factory that builds a FleetShipPresenter by passing the provided FleetShipApi to its
 * constructor and then running member injection on the new object; each get() builds a fresh
 * presenter.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.FleetShipApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FleetShipPresenterFactory implements Factory<FleetShipPresenter> {
    private final MembersInjector<FleetShipPresenter> membersInjector;
    private final Provider<FleetShipApi> api;

    @Override
    public FleetShipPresenter get() {
        return createPresenter();
    }

    public FleetShipPresenterFactory(MembersInjector<FleetShipPresenter> membersInjector, Provider<FleetShipApi> api) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert api != null;
        this.api = api;
    }

    public FleetShipPresenter createPresenter() {
        // The api provider is asked on every creation, so the presenter gets whatever instance the
        // provider's binding yields at that moment.
        FleetShipPresenter instance = new FleetShipPresenter(this.api.get());
        // Member injection runs after construction and before return, so fields the constructor
        // does not set are filled before any caller sees the presenter.
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<FleetShipPresenter> create(MembersInjector<FleetShipPresenter> membersInjector, Provider<FleetShipApi> api) {
        return new FleetShipPresenterFactory(membersInjector, api);
    }
}
