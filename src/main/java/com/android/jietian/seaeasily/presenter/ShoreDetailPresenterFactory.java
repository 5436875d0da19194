/*
 * Provides ShoreDetailPresenter instances for Dagger. Each get() creates a new presenter around a
 * ShoreBasedApi from the provider and then applies member injection, so callers receive a fully
 * injected object.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.ShoreBasedApi;

import javax.inject.Provider;

public final class ShoreDetailPresenterFactory implements Factory<ShoreDetailPresenter> {
    private final MembersInjector<ShoreDetailPresenter> presenterProvider;
    private final Provider<ShoreBasedApi> apiProvider;

    @Override
    public ShoreDetailPresenter get() {
        return createPresenter();
    }

    public ShoreDetailPresenterFactory(MembersInjector<ShoreDetailPresenter> presenterProvider, Provider<ShoreBasedApi> apiProvider) {
        // These null checks take effect only when runtime assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public ShoreDetailPresenter createPresenter() {
        // The API comes from the provider at creation time, not when the factory itself is built.
        ShoreDetailPresenter instance = new ShoreDetailPresenter(this.apiProvider.get());
        this.presenterProvider.injectMembers(instance);
        return instance;
    }

    /**
     * Static entry point that returns the new factory typed as its Factory interface.
     */
    public static Factory<ShoreDetailPresenter> create(MembersInjector<ShoreDetailPresenter> presenterProvider, Provider<ShoreBasedApi> apiProvider) {
        return new ShoreDetailPresenterFactory(presenterProvider, apiProvider);
    }
}
