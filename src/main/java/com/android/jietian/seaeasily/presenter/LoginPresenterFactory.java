/*
 * Builds LoginPresenter3 instances for Dagger. get() takes a VerCodeLoginApi from the provider,
 * passes it to the constructor, then runs the members injector on the new object, so each call
 * returns a fresh presenter.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.VerCodeLoginApi;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter3> {
    private final MembersInjector<LoginPresenter3> membersInjector;
    private final Provider<VerCodeLoginApi> apiProvider;

    public LoginPresenterFactory(MembersInjector<LoginPresenter3> membersInjector,
                                 Provider<VerCodeLoginApi> apiProvider) {
        // These asserts run only when JVM assertions are enabled; otherwise null arguments are
        // stored unchecked.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public LoginPresenter3 get() {
        LoginPresenter3 instance = new LoginPresenter3(apiProvider.get());
        // Member injection must come after construction because it fills fields on the built
        // instance.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<LoginPresenter3> create(
            MembersInjector<LoginPresenter3> membersInjector, Provider<VerCodeLoginApi> apiProvider) {
        return new LoginPresenterFactory(membersInjector, apiProvider);
    }
}
