package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.MyModule;
import com.android.jietian.seaeasily.di.network.MyModuleRetrofitFactory;
import com.android.jietian.seaeasily.di.network.MyModuleServiceFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.ExitApi;
import com.android.jietian.seaeasily.presenter.ExitPresenter;
import com.android.jietian.seaeasily.presenter.ExitPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.SettingActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;

/**
 * Wires the network stack and presenter into {@link SettingActivity}.
 */
public final class SettingComponent implements SettingInjector {
    private Provider<f.l.a_2> retrofitBuilderProvider;
    private Provider<d.w.a_2> clientBuilderProvider;
    private Provider<d.b.a_2> cacheStoreProvider;
    private Provider<d.w> clientProvider;
    private Provider<f.l> retrofitProvider;
    private Provider<ExitApi> exitApiProvider;
    private Provider<ExitPresenter> exitPresenterProvider;
    private MembersInjector<BaseActivity<ExitPresenter>> baseActivityMembersInjector;
    private MembersInjector<SettingActivity> settingActivityMembersInjector;

    /**
     * The builder always comes from build(), so it is never null here.
     */
    private SettingComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each factory keeps the provider it is given, so a provider must be assigned
     * before any line that uses it.
     */
    private void initialize(Builder builder) {
        // ScopedProvider caches the first instance; one of each per component.
        retrofitBuilderProvider = ScopedProvider.create(RetrofitBuilderProvider.create(builder.myModule));
        clientBuilderProvider = ScopedProvider.create(HttpClientBuilderFactory.create(builder.myModule));
        cacheStoreProvider = ScopedProvider.create(CacheStoreFactory.create(builder.myModule));
        clientProvider = ScopedProvider.create(ClientProvider.create(builder.myModule, clientBuilderProvider, cacheStoreProvider));
        retrofitProvider = ScopedProvider.create(MyModuleRetrofitFactory.create(builder.myModule, retrofitBuilderProvider, clientProvider));
        exitApiProvider = ScopedProvider.create(MyModuleServiceFactory.create(builder.myModule, retrofitProvider));
        // Not scoped: each injection gets a new ExitPresenter sharing the single ExitApi.
        exitPresenterProvider = ExitPresenterFactory.create(MembersInjectors.noOp(), exitApiProvider);
        baseActivityMembersInjector = BaseActivityInjector.create(MembersInjectors.noOp(), exitPresenterProvider);
        // SettingActivity adds no members of its own; injection is the BaseActivity one.
        settingActivityMembersInjector = MembersInjectors.delegatingTo(baseActivityMembersInjector);
    }

    @Override
    public void inject(SettingActivity activity) {
        settingActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private MyModule myModule;

        private Builder() {}

        /**
         * With no module set, a default MyModule is used.
         */
        public SettingInjector build() {
            if (myModule == null) {
                myModule = new MyModule();
            }
            return new SettingComponent(this);
        }

        /**
         * Null is rejected here, not deferred to build().
         */
        public Builder myModule(MyModule myModule) {
            if (myModule == null) {
                throw new NullPointerException("myModule");
            }
            this.myModule = myModule;
            return this;
        }
    }
}
