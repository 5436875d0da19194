/*
 * Dagger-style factory that builds a UserRolePresenter from a provided RoleListApi and then runs
 * members injection on it. get() delegates to createPresenter(), so each call yields a new
 * instance.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.RoleListApi;

import javax.inject.Provider;

public final class UserRolePresenterFactory implements Factory<UserRolePresenter> {
    private final MembersInjector<UserRolePresenter> injector;
    private final Provider<RoleListApi> api;


    @Override
    public UserRolePresenter get() {
        return createPresenter();
    }

    public UserRolePresenterFactory(MembersInjector<UserRolePresenter> injector, Provider<RoleListApi> api) {
        // These asserts check only when the JVM runs with assertions enabled. Otherwise null
        // arguments are stored as given.
        assert injector != null;
        this.injector = injector;
        assert api != null;
        this.api = api;
    }

    /**
     * Constructor first, then injectMembers on that instance. A new presenter and a fresh provider
     * lookup happen on each call.
     */
    public UserRolePresenter createPresenter() {
        UserRolePresenter instance = new UserRolePresenter(api.get());
        injector.injectMembers(instance);
        return instance;
    }

    /**
     * Creates a factory for {@link UserRolePresenter}. */
    public static Factory<UserRolePresenter> create(MembersInjector<UserRolePresenter> injector, Provider<RoleListApi> api) {
        return new UserRolePresenterFactory(injector, api);
    }

}
