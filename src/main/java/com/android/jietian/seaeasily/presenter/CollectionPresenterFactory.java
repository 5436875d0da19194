/*
 * Builds CollectionPresenter instances for Dagger. Each get or createPresenter call constructs a
 * new presenter with the no-argument constructor and then lets the MembersInjector fill its
 * members before returning it.
 */
package com.android.jietian.seaeasily.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CollectionPresenterFactory implements Factory {
    private final MembersInjector<CollectionPresenter> membersInjector;

    @Override
    public Object get() {
        return createPresenter();
    }

    public CollectionPresenterFactory(MembersInjector<CollectionPresenter> membersInjector) {
        // The assert runs only when assertions are enabled. Otherwise a null injector fails at the
        // first createPresenter call.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public CollectionPresenter createPresenter() {
        CollectionPresenter collectionPresenter = new CollectionPresenter();
        membersInjector.injectMembers(collectionPresenter);
        return collectionPresenter;
    }

    public static Factory<CollectionPresenter> create(
            MembersInjector<CollectionPresenter> membersInjector) {
        return new CollectionPresenterFactory(membersInjector);
    }
}
