package com.android.jietian.seaeasily.ui.fragment;

import android.support.v4.app.Fragment;

import com.android.jietian.seaeasily.presenter.contract.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentMembersInjector<T extends BasePresenter> implements MembersInjector<BaseLazyFragment<T>> {
    private final MembersInjector<Fragment> parentInjector;
    private final Provider<T> presenterProvider;

    public FragmentMembersInjector(
            MembersInjector<Fragment> parentInjector, Provider<T> presenterProvider) {
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(BaseLazyFragment<T> instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.parentInjector.injectMembers(instance);
        instance.presenter = presenterProvider.get();
    }

    public static <T extends BasePresenter> MembersInjector<BaseLazyFragment<T>> create(
            MembersInjector<Fragment> parentInjector, Provider<T> presenterProvider) {
        return new FragmentMembersInjector<T>(parentInjector, presenterProvider);
    }
}
