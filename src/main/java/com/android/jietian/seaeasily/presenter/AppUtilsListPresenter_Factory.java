/*
 * Dagger Factory for AppUtilsListPresenter. Each get() call builds a new presenter from the
 * AppUtilsApi the provider currently supplies, then lets the members injector fill its injected
 * fields before returning it.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.AppUtilsApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppUtilsListPresenter_Factory implements Factory<AppUtilsListPresenter> {
    private final MembersInjector<AppUtilsListPresenter> membersInjector;
    private final Provider<AppUtilsApi> appUtilsServiceProvider;

    public AppUtilsListPresenter_Factory(MembersInjector<AppUtilsListPresenter> membersInjector, Provider<AppUtilsApi> appUtilsServiceProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null argument
        // fails later, on the first get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert appUtilsServiceProvider != null;
        this.appUtilsServiceProvider = appUtilsServiceProvider;
    }

    @Override
    public AppUtilsListPresenter get() {
        // Nothing is cached, so each call yields a distinct presenter; injection must come after
        // construction because it needs the instance.
        AppUtilsListPresenter instance = new AppUtilsListPresenter(appUtilsServiceProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static entry point that does the same as the constructor.
     */
    public static Factory<AppUtilsListPresenter> create(MembersInjector<AppUtilsListPresenter> membersInjector,
                                             Provider<AppUtilsApi> appUtilsServiceProvider) {
        return new AppUtilsListPresenter_Factory(membersInjector, appUtilsServiceProvider);
    }
}
