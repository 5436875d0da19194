/*
 * Dagger factory that creates a new FleetListPresenter on each get(). It constructs the presenter
 * with the FleetGroupApi from the provider and then lets the members injector fill its injected
 * fields.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.FleetGroupApi;
import javax.inject.Provider;

public final class FleetListPresenterFactory implements Factory<FleetListPresenter> {
    private final MembersInjector<FleetListPresenter> membersInjector;
    private final Provider<FleetGroupApi> apiProvider;

    public FleetListPresenterFactory(MembersInjector<FleetListPresenter> membersInjector, Provider<FleetGroupApi> apiProvider) {
        // These null checks run only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;

    }

    @Override
    public FleetListPresenter get() {
        FleetListPresenter instance = new FleetListPresenter(apiProvider.get());
        // Member injection runs after the constructor, so injected fields are unset while the
        // constructor runs.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<FleetListPresenter> create(MembersInjector<FleetListPresenter> membersInjector, Provider<FleetGroupApi> apiProvider) {
        return new FleetListPresenterFactory(membersInjector, apiProvider);
    }
}
