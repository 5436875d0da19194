/*
 * Dagger-style factory that builds a HarbourPresenter from a provided PortRouteApi and then runs
 * members injection on it. get() delegates to createPresenter(), so each call yields a new
 * instance.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.PortRouteApi;

import javax.inject.Provider;

public final class HarbourPresenterFactory implements Factory<HarbourPresenter> {
    private final MembersInjector<HarbourPresenter> injector;
    private final Provider<PortRouteApi> api;


    @Override
    public HarbourPresenter get() {
        return createPresenter();
    }

    public HarbourPresenterFactory(MembersInjector<HarbourPresenter> injector, Provider<PortRouteApi> api) {
        // These asserts check only when the JVM runs with assertions enabled. Otherwise null
        // arguments are stored as given.
        assert injector != null;
        this.injector = injector;
        assert api != null;
        this.api = api;
    }

    /**
     * The constructor runs first with the API, then injectMembers fills injected fields on the
     * already built presenter. Nothing is cached between calls.
     */
    public HarbourPresenter createPresenter() {
        HarbourPresenter instance = new HarbourPresenter(api.get());
        injector.injectMembers(instance);
        return instance;
    }

    /**
     * Creates a factory for {@link HarbourPresenter}. */
    public static Factory<HarbourPresenter> create(MembersInjector<HarbourPresenter> injector, Provider<PortRouteApi> api) {
        return new HarbourPresenterFactory(injector, api);
    }

}
