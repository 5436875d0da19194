/*
 * Builds ExitPresenter instances for Dagger. Each get() call constructs a new presenter with an
 * ExitApi from the provider, then lets the MembersInjector fill its injected members.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.ExitApi;

import javax.inject.Provider;

public final class ExitPresenterFactory implements Factory<ExitPresenter> {
    private final MembersInjector<ExitPresenter> presenterProvider;
    private final Provider<ExitApi> apiProvider;

    @Override
    public ExitPresenter get() {
        return createPresenter();
    }

    public ExitPresenterFactory(MembersInjector<ExitPresenter> presenterProvider, Provider<ExitApi> apiProvider) {
        // These asserts run only when Java assertions are enabled. Otherwise a null argument is
        // stored and fails at the first get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public ExitPresenter createPresenter() {
        ExitPresenter instance = new ExitPresenter(this.apiProvider.get());
        // Injection runs after construction, so injected members are not yet set while the
        // constructor runs.
        this.presenterProvider.injectMembers(instance);
        return instance;
    }

    public static Factory<ExitPresenter> create(MembersInjector<ExitPresenter> presenterProvider, Provider<ExitApi> apiProvider) {
        return new ExitPresenterFactory(presenterProvider, apiProvider);
    }
}
