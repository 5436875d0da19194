/*
 * Creates MessagePresenter objects for Dagger. get() delegates to createPresenter, which
 * constructs the presenter with the MessageApi from the provider and then injects its members.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.MessageApi;

import javax.inject.Provider;

public final class MessagePresenterFactory implements Factory<MessagePresenter> {
    private final MembersInjector<MessagePresenter> presenterProvider;
    private final Provider<MessageApi> apiProvider;

    @Override
    public MessagePresenter get() {
        return createPresenter();
    }

    public MessagePresenterFactory(MembersInjector<MessagePresenter> presenterProvider, Provider<MessageApi> apiProvider) {
        // With assertions disabled these checks are skipped, and a null provider fails only later,
        // when createPresenter calls it.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public MessagePresenter createPresenter() {
        MessagePresenter instance = new MessagePresenter(this.apiProvider.get());
        // Members are injected into the already-built instance before it is returned.
        this.presenterProvider.injectMembers(instance);
        return instance;
    }

    public static Factory<MessagePresenter> create(MembersInjector<MessagePresenter> presenterProvider, Provider<MessageApi> apiProvider) {
        return new MessagePresenterFactory(presenterProvider, apiProvider);
    }
}
