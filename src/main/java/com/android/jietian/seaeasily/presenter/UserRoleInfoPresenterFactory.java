/*
 * Dagger-style factory that builds a UserRoleInfoPresenter from a provided RoleSelectApi and then
 * runs members injection on it. get() delegates to createPresenter(), so each call yields a new
 * instance.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.RoleSelectApi;

import javax.inject.Provider;

public final class UserRoleInfoPresenterFactory implements Factory<UserRoleInfoPresenter> {
    private final MembersInjector<UserRoleInfoPresenter> injector;
    private final Provider<RoleSelectApi> api;


    @Override
    public UserRoleInfoPresenter get() {
        return createPresenter();
    }

    public UserRoleInfoPresenterFactory(MembersInjector<UserRoleInfoPresenter> injector, Provider<RoleSelectApi> api) {
        // These asserts check only when the JVM runs with assertions enabled. Otherwise null
        // arguments are stored as given.
        assert injector != null;
        this.injector = injector;
        assert api != null;
        this.api = api;
    }

    /**
     * Constructor first, then injectMembers on that instance, so injected fields are set only
     * after construction. Nothing is cached.
     */
    public UserRoleInfoPresenter createPresenter() {
        UserRoleInfoPresenter instance = new UserRoleInfoPresenter(api.get());
        injector.injectMembers(instance);
        return instance;
    }

    /**
     * Creates a factory for {@link UserRoleInfoPresenter}. */
    public static Factory<UserRoleInfoPresenter> create(MembersInjector<UserRoleInfoPresenter> injector, Provider<RoleSelectApi> api) {
        return new UserRoleInfoPresenterFactory(injector, api);
    }

}
