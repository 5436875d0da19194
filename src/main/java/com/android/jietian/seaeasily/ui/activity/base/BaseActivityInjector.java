/*
 * Injects a BaseActivity by running the Activity-level injector and then storing a presenter taken
 * from the Provider in its presenter field; create builds the same injector.
 */
package com.android.jietian.seaeasily.ui.activity.base;

import android.app.Activity;

import com.android.jietian.seaeasily.presenter.contract.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityInjector<T extends BasePresenter> implements MembersInjector<BaseActivity<T>> {
    private final MembersInjector<Activity> activityInjector;
    private final Provider<T> presenterProvider;

    public BaseActivityInjector(MembersInjector<Activity> activityInjector, Provider<T> presenterProvider) {
        assert activityInjector != null;
        this.activityInjector = activityInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(BaseActivity<T> instance) {
        // Rejecting null here gives a clear message before the supertype injector or the field
        // write could fail on it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        activityInjector.injectMembers(instance);
        // The field is written directly, so it must stay non-private and visible from this
        // package.
        instance.presenter = presenterProvider.get();
    }

    public static <T extends BasePresenter> MembersInjector<BaseActivity<T>> create(
            MembersInjector<Activity> activityInjector, Provider<T> presenterProvider) {
        return new BaseActivityInjector<T>(activityInjector, presenterProvider);
    }
}
