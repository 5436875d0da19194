package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.SeaChartBackupRetrofitProvider;
import com.android.jietian.seaeasily.di.network.SeaChartBackupServiceProvider;
import com.android.jietian.seaeasily.di.network.SeaChartRetrofitProvider;
import com.android.jietian.seaeasily.di.network.SeaChartServiceModule;
import com.android.jietian.seaeasily.di.network.SeaChartServiceProvider;
import com.android.jietian.seaeasily.http.api.MainApi;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.DualProviderPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.NaviActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivityInjector;

/**
 * Unlike the other components, this builds two parallel MainApi chains from one
 * SeaChartServiceModule and gives both to a single SeaRequestPresenter.
 */
public final class NaviActivityComponent implements NaviInjector {
    private javax.a.a_2<f.l.a_2> dataSourceProvider;

    private javax.a.a_2<d.w.a_2> apiServiceProvider;

    private javax.a.a_2<d.b.a_2> hostProvider;

    private javax.a.a_2<d.w> repositoryProvider;

    private javax.a.a_2<f.l> useCaseProvider;

    private javax.a.a_2<MainApi> requestServiceProvider;

    private javax.a.a_2<f.l> secondUseCaseProvider;

    private javax.a.a_2<MainApi> secondRequestServiceProvider;

    private javax.a.a_2<SeaRequestPresenter> sharedPresenterProvider;

    private c.a_2<BaseAFragmentActivity<SeaRequestPresenter>> activityInjectorFactory;
    private c.a_2<NaviActivity> activityInjector;

    /**
     * The assert only fires with assertions enabled; builder() always passes a builder.
     */
    private NaviActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: both MainApi chains reuse dataSourceProvider and repositoryProvider, so those
     * must be assigned before either chain is built.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                c.a.c_2.a(
                        RetrofitBuilderProvider.create(builder.seaChartModule));

        this.apiServiceProvider =
                c.a.c_2.a(
                        HttpClientBuilderFactory.create(builder.seaChartModule));

        this.hostProvider = c.a.c_2.a(CacheStoreFactory.create(builder.seaChartModule));

        // Needs apiServiceProvider and hostProvider assigned first; the result is shared by both
        // chains below.
        this.repositoryProvider =
                c.a.c_2.a(
                        ClientProvider.create(
                                builder.seaChartModule, apiServiceProvider, hostProvider));

        // First chain: uses the SeaChart factories.
        this.useCaseProvider =
                c.a.c_2.a(
                        SeaChartRetrofitProvider.create(builder.seaChartModule,dataSourceProvider,repositoryProvider));

        this.requestServiceProvider =
                c.a.c_2.a(
                        SeaChartServiceProvider.create(
                                builder.seaChartModule, useCaseProvider));

        // Second chain: same inputs as the first but built through the backup factories, so it
        // yields a separate MainApi provider.
        this.secondUseCaseProvider =
                c.a.c_2.a(
                        SeaChartBackupRetrofitProvider.create(builder.seaChartModule,dataSourceProvider,repositoryProvider));

        this.secondRequestServiceProvider =
                c.a.c_2.a(
                        SeaChartBackupServiceProvider.create(
                                builder.seaChartModule, secondUseCaseProvider));

        // The presenter takes both request providers; swapping their argument order would swap
        // which MainApi fills which role.
        this.sharedPresenterProvider =
                DualProviderPresenterFactory.create(c.a.b_2.a(), requestServiceProvider, secondRequestServiceProvider);

        // Uses the fragment-activity injector, not BaseActivityInjector, because NaviActivity's
        // base type is BaseAFragmentActivity.
        this.activityInjectorFactory =
                BaseAFragmentActivityInjector.create(
                        c.a.b_2.a(), this.sharedPresenterProvider);


        this.activityInjector = c.a.b_2.a(this.activityInjectorFactory);
    }

    /**
     * Delegates to the injector built once in initialize.
     */
    @Override
    public void inject(NaviActivity instance) {

        activityInjector.a(instance);
    }

    public static final class Builder {
        private SeaChartServiceModule seaChartModule;

        private Builder() {
        }

        /**
         * Falls back to a default SeaChartServiceModule, which then drives both chains.
         */
        public NaviInjector build() {
            if (seaChartModule == null) {
                this.seaChartModule = new SeaChartServiceModule();
            }
            return new NaviActivityComponent(this);
        }

        /**
         * Rejects null at once so both chains always receive a real module.
         */
        public Builder setSeaChartModule(SeaChartServiceModule seaChartModule) {
            if (seaChartModule == null) {
                throw new NullPointerException("seaChartModule");
            }
            this.seaChartModule = seaChartModule;
            return this;
        }
    }
}
