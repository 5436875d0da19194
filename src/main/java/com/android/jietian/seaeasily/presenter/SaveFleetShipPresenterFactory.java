/*
 * Dagger factory that creates a new SaveFleetShipPresenter on each get(). It constructs the
 * presenter with the FleetShipSaveApi from the provider and then runs the members injector on it.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.FleetShipSaveApi;
import javax.inject.Provider;

public final class SaveFleetShipPresenterFactory implements Factory<SaveFleetShipPresenter> {
    private final MembersInjector<SaveFleetShipPresenter> membersInjector;
    private final Provider<FleetShipSaveApi> apiProvider;

    public SaveFleetShipPresenterFactory(MembersInjector<SaveFleetShipPresenter> membersInjector, Provider<FleetShipSaveApi> apiProvider) {
        // These checks run only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;

    }

    @Override
    public SaveFleetShipPresenter get() {
        SaveFleetShipPresenter instance = new SaveFleetShipPresenter(apiProvider.get());
        // Member injection runs only after construction, so the constructor cannot rely on
        // injected fields.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<SaveFleetShipPresenter> create(MembersInjector<SaveFleetShipPresenter> membersInjector, Provider<FleetShipSaveApi> apiProvider) {
        return new SaveFleetShipPresenterFactory(membersInjector, apiProvider);
    }
}
