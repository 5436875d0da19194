/*
 * Injects a BaseFragmentActivity by running the FragmentActivity-level injector first and then
 * filling its mPresenter field from the Provider. Unlike the other two injectors, this one writes
 * a field named mPresenter, so renaming that field means changing this line too.
 */
package com.android.jietian.seaeasily.ui.activity.base;

import android.support.v4.app.FragmentActivity;

import com.android.jietian.seaeasily.presenter.contract.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragmentActivityInjector<T extends BasePresenter> implements MembersInjector<BaseFragmentActivity<T>> {
    private final MembersInjector<FragmentActivity> fragmentActivityInjector;
    private final Provider<T> presenterProvider;

    public BaseFragmentActivityInjector(MembersInjector<FragmentActivity> fragmentActivityInjector, Provider<T> presenterProvider) {
        // With assertions disabled, these checks do nothing and a null argument only fails inside
        // injectMembers.
        assert fragmentActivityInjector != null;
        this.fragmentActivityInjector = fragmentActivityInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(BaseFragmentActivity<T> instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype injector runs before the presenter is set, so both injection steps finish
        // within one call.
        fragmentActivityInjector.injectMembers(instance);
        instance.mPresenter = presenterProvider.get();
    }

    public static <T extends BasePresenter> MembersInjector<BaseFragmentActivity<T>> create(
            MembersInjector<FragmentActivity> fragmentActivityInjector, Provider<T> presenterProvider) {
        return new BaseFragmentActivityInjector<T>(fragmentActivityInjector, presenterProvider);
    }
}
