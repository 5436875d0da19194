/*
 * Builds RiverBuoyPresenter instances for Dagger. Each get() or createPresenter() call takes a
 * BuoyApi from the provider, constructs a new presenter with it, then runs members injection on
 * that presenter.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.BuoyApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RiverBuoyPresenterFactory implements Factory<RiverBuoyPresenter> {
    private final MembersInjector<RiverBuoyPresenter> membersInjector;

    private final Provider<BuoyApi> apiProvider;

    @Override
    public RiverBuoyPresenter get() {
        return createPresenter();
    }

    public RiverBuoyPresenterFactory(MembersInjector<RiverBuoyPresenter> membersInjector, Provider<BuoyApi> apiProvider) {
        // Asserts run only when assertions are enabled; otherwise a null argument is accepted here
        // and fails later in createPresenter.
        assert membersInjector != null;
        this.membersInjector = membersInjector;

        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public RiverBuoyPresenter createPresenter() {
        RiverBuoyPresenter presenter = new RiverBuoyPresenter(apiProvider.get());
        // Members are injected after construction, so injected fields are not yet set while the
        // constructor runs.
        membersInjector.injectMembers(presenter);
        return presenter;
    }

    public static Factory<RiverBuoyPresenter> create(
            MembersInjector<RiverBuoyPresenter> membersInjector, Provider<BuoyApi> apiProvider) {
        return new RiverBuoyPresenterFactory(membersInjector, apiProvider);
    }
}
