/*
 * Dagger-style factory that builds a SearchKeyPresenter from a provided SearchApi and then runs
 * members injection on it. get() delegates to createPresenter(), so each call yields a new
 * instance.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.SearchApi;

import javax.inject.Provider;

public final class RoutePresenterFactory implements Factory<SearchKeyPresenter> {
    private final MembersInjector<SearchKeyPresenter> injector;
    private final Provider<SearchApi> service;


    @Override
    public SearchKeyPresenter get() {
        return createPresenter();
    }

    public RoutePresenterFactory(MembersInjector<SearchKeyPresenter> injector, Provider<SearchApi> service) {
        // These asserts check only when the JVM runs with assertions enabled. Otherwise null
        // arguments are stored as given.
        assert injector != null;
        this.injector = injector;
        assert service != null;
        this.service = service;
    }

    /**
     * Builds through the constructor first, then injects members into that instance. A fresh
     * SearchApi is requested from the provider on each call.
     */
    public SearchKeyPresenter createPresenter() {
        SearchKeyPresenter  instance = new  SearchKeyPresenter(service.get());
        injector.injectMembers(instance);
        return instance;
    }

    /**
     * Creates a factory for {@link SearchKeyPresenter}. */
    public static Factory<SearchKeyPresenter> create(MembersInjector<SearchKeyPresenter> injector, Provider<SearchApi> service) {
        return new RoutePresenterFactory(injector, service);
    }

}
