/*
 * Fills the presenter field of a BaseAFragmentActivity with a value from a Provider, after first
 * running the FragmentActivity-level injector on the same instance. The static create method
 * builds the same injector as the constructor.
 */
package com.android.jietian.seaeasily.ui.activity.base;

import android.support.v4.app.FragmentActivity;

import com.android.jietian.seaeasily.presenter.contract.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseAFragmentActivityInjector<T extends BasePresenter> implements MembersInjector<BaseAFragmentActivity<T>> {
    private final MembersInjector<FragmentActivity> fragmentActivityInjector;
    private final Provider<T> presenterProvider;

    public BaseAFragmentActivityInjector(MembersInjector<FragmentActivity> fragmentActivityInjector, Provider<T> presenterProvider) {
        // These asserts run only when assertions are enabled; otherwise a null argument is stored
        // and fails later, on first use.
        assert fragmentActivityInjector != null;
        this.fragmentActivityInjector = fragmentActivityInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(BaseAFragmentActivity<T> instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        fragmentActivityInjector.injectMembers(instance);
        // Each injection takes a new value from the provider; whether that is a fresh presenter or
        // a shared one depends on how the provider is bound.
        instance.presenter = presenterProvider.get();
    }

    public static <T extends BasePresenter> MembersInjector<BaseAFragmentActivity<T>> create(
            MembersInjector<FragmentActivity> fragmentActivityInjector, Provider<T> presenterProvider) {
        return new BaseAFragmentActivityInjector<T>(fragmentActivityInjector, presenterProvider);
    }
}
