/*
 * Factory that builds an AuthorizationPresenter. get constructs the presenter with an
 * AuthorizationApi taken from the provider, then lets the MembersInjector fill its injected
 * members before returning it. Each get call yields a new instance.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.AuthorizationApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorizationPresenterFactory implements Factory<AuthorizationPresenter> {
    private final MembersInjector<AuthorizationPresenter> membersInjector;

    private final Provider<AuthorizationApi> apiProvider;

    public AuthorizationPresenterFactory(
            MembersInjector<AuthorizationPresenter> membersInjector,
            Provider<AuthorizationApi> apiProvider) {
        // These checks run only when Java assertions are enabled; otherwise null arguments are
        // stored without any check.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public AuthorizationPresenter get() {
        AuthorizationPresenter instance = new AuthorizationPresenter(apiProvider.get());
        // Member injection follows the constructor, so injected members are not yet set while the
        // constructor runs.
        membersInjector.injectMembers(instance);
        return instance;

    }

    public static Factory<AuthorizationPresenter> newInstance(
            MembersInjector<AuthorizationPresenter> membersInjector,
            Provider<AuthorizationApi> apiProvider) {
        return new AuthorizationPresenterFactory(membersInjector, apiProvider);
    }

}
