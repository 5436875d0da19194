/*
 * Builds RiverSdPresenter instances for Dagger. Each createPresenter call asks apiProvider for a
 * RiverSdApi, passes it to the constructor and then applies the MembersInjector, and get simply
 * delegates to createPresenter.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.RiverSdApi;
import javax.inject.Provider;

public final class RiverSdPresenterFactory implements Factory {
    private final MembersInjector<RiverSdPresenter> membersInjector;

    private final Provider<RiverSdApi> apiProvider;

    @Override
    public Object get() {
        return createPresenter();
    }

    public RiverSdPresenterFactory(MembersInjector<RiverSdPresenter> membersInjector,
            Provider<RiverSdApi> apiProvider) {
        // These asserts run only with assertions enabled. Otherwise a null argument surfaces at
        // the first createPresenter call.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public RiverSdPresenter createPresenter() {
        // The API is taken from the provider on every creation rather than once, so the provider's
        // scoping decides whether presenters share one API instance.
        RiverSdPresenter riverSdPresenter = new RiverSdPresenter(this.apiProvider.get());
        membersInjector.injectMembers(riverSdPresenter);
        return riverSdPresenter;
    }

    public static Factory<RiverSdPresenter> create(MembersInjector<RiverSdPresenter> membersInjector,
            Provider<RiverSdApi> apiProvider) {
        return new RiverSdPresenterFactory(membersInjector, apiProvider);
    }
}
