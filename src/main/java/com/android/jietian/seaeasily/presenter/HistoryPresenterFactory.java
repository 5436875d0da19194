/*
 * Dagger factory that creates a HistoryPresenter with its no-argument constructor, runs member
 * injection on it, and returns a new presenter on every get().
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HistoryPresenterFactory implements Factory<HistoryPresenter> {
    private final MembersInjector<HistoryPresenter> membersInjector;

    @Override
    public HistoryPresenter get() {
        return createPresenter();
    }

    public HistoryPresenterFactory(MembersInjector<HistoryPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public HistoryPresenter createPresenter() {
        HistoryPresenter instance = new HistoryPresenter();
        // Injection runs before the instance is returned, so injected fields are set before the
        // first load call.
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<HistoryPresenter> create(MembersInjector<HistoryPresenter> membersInjector) {
        return new HistoryPresenterFactory(membersInjector);
    }
}
