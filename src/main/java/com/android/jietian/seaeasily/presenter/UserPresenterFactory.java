/*
 * Dagger Factory that supplies LoginPresenter2 instances. get() builds one around the UserLoginApi
 * from the provider, runs members injection on it, and returns it, making a new instance on each
 * call.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.UserLoginApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserPresenterFactory implements Factory<LoginPresenter2> {
    private final MembersInjector<LoginPresenter2> membersInjector;
    private final Provider<UserLoginApi> userServiceProvider;

    public UserPresenterFactory(MembersInjector<LoginPresenter2> membersInjector, Provider<UserLoginApi> userServiceProvider) {
        // Checked only when JVM assertions are enabled; otherwise a null dependency is kept and
        // fails when get() uses it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public LoginPresenter2 get() {
        LoginPresenter2 instance = new LoginPresenter2(userServiceProvider.get());
        // Fills injected fields after the constructor has run.
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static factory equivalent to the public constructor.
     */
    public static Factory<LoginPresenter2> create(MembersInjector<LoginPresenter2> membersInjector,
                                             Provider<UserLoginApi> userServiceProvider) {
        return new UserPresenterFactory(membersInjector, userServiceProvider);
    }
}
