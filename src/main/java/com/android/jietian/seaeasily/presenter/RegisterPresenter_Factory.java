/*
 * Dagger Factory for RegisterPresenter. get() constructs a fresh presenter around the UserLoginApi
 * from the provider, runs members injection on it, and returns it; nothing is cached between
 * calls.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.UserLoginApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
    private final MembersInjector<RegisterPresenter> membersInjector;
    private final Provider<UserLoginApi> userServiceProvider;

    public RegisterPresenter_Factory(MembersInjector<RegisterPresenter> membersInjector, Provider<UserLoginApi> userServiceProvider) {
        // Active only with JVM assertions enabled; without them, a null dependency is stored and
        // fails on first use.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public RegisterPresenter get() {
        RegisterPresenter instance = new RegisterPresenter(userServiceProvider.get());
        // Runs after construction because injection needs an existing instance.
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static shortcut for the constructor, taking the same two dependencies.
     */
    public static Factory<RegisterPresenter> create(MembersInjector<RegisterPresenter> membersInjector,
                                             Provider<UserLoginApi> userServiceProvider) {
        return new RegisterPresenter_Factory(membersInjector, userServiceProvider);
    }
}
