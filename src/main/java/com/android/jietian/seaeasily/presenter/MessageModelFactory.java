/*
 * Supplies MessageTypePresenter instances for Dagger, not MessagePresenter. Each get() builds a
 * fresh one from a MessageApi taken from the provider and then runs member injection on it.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import com.android.jietian.seaeasily.http.api.MessageApi;

import javax.inject.Provider;

public final class MessageModelFactory implements Factory<MessageTypePresenter> {
    private final MembersInjector<MessageTypePresenter> presenterProvider;
    private final Provider<MessageApi> apiProvider;

    @Override
    public MessageTypePresenter get() {
        return createPresenter();
    }

    public MessageModelFactory(MembersInjector<MessageTypePresenter> presenterProvider, Provider<MessageApi> apiProvider) {
        // These asserts only check anything when assertions are enabled at runtime, so null
        // arguments can otherwise get through here.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public MessageTypePresenter createPresenter() {
        // The provider is asked for a MessageApi on each call, and whether that instance is shared
        // depends on the provider's scope.
        MessageTypePresenter instance = new MessageTypePresenter(this.apiProvider.get());
        this.presenterProvider.injectMembers(instance);
        return instance;
    }

    public static Factory<MessageTypePresenter> create(MembersInjector<MessageTypePresenter> presenterProvider, Provider<MessageApi> apiProvider) {
        return new MessageModelFactory(presenterProvider, apiProvider);
    }
}
