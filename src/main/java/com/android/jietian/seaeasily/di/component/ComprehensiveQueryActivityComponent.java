package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.NotifyRegistryFactory;
import com.android.jietian.seaeasily.di.network.NotifyServiceFactory;
import com.android.jietian.seaeasily.di.network.NotifyServiceModule;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.AppUtilsApi;
import com.android.jietian.seaeasily.presenter.AppUtilsListPresenter;
import com.android.jietian.seaeasily.presenter.AppUtilsListPresenter_Factory;
import com.android.jietian.seaeasily.ui.activity.ComprehensiveQueryActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

/**
 * Builds the graph for ComprehensiveQueryActivity from one NotifyServiceModule, ending in an
 * AppUtilsListPresenter.
 */
public final class ComprehensiveQueryActivityComponent implements ComprehensiveQueryInjector {
    private javax.a.a_2<f.l.a_2> dataSourceProvider;

    private javax.a.a_2<d.w.a_2> apiServiceProvider;

    private javax.a.a_2<d.b.a_2> hostProvider;

    private javax.a.a_2<d.w> repositoryProvider;

    private javax.a.a_2<f.l> useCaseProvider;

    private javax.a.a_2<AppUtilsApi> requestServiceProvider;

    private javax.a.a_2<AppUtilsListPresenter> presenterProvider;

    private c.a_2<BaseActivity<AppUtilsListPresenter>> activityInjectorFactory;
    private c.a_2<ComprehensiveQueryActivity> activityInjector;

    /**
     * The assert only fires with assertions enabled; the private constructor is reached only
     * through build().
     */
    private ComprehensiveQueryActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each assignment feeds the fields set before it into a factory, so the order below is
     * required.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                c.a.c_2.a(
                        RetrofitBuilderProvider.create(builder.queryModule));

        this.apiServiceProvider =
                c.a.c_2.a(
                        HttpClientBuilderFactory.create(builder.queryModule));

        this.hostProvider = c.a.c_2.a(CacheStoreFactory.create(builder.queryModule));

        // Needs apiServiceProvider and hostProvider already in place.
        this.repositoryProvider =
                c.a.c_2.a(
                        ClientProvider.create(
                                builder.queryModule, apiServiceProvider, hostProvider));

        // Uses both the first provider and repositoryProvider, so it must come after both.
        this.useCaseProvider =
                c.a.c_2.a(
                        NotifyRegistryFactory.create(builder.queryModule,dataSourceProvider,repositoryProvider));

        this.requestServiceProvider =
                c.a.c_2.a(
                        NotifyServiceFactory.create(builder.queryModule, useCaseProvider));

        // The presenter is created from requestServiceProvider, the final step of the network
        // chain.
        this.presenterProvider =
                AppUtilsListPresenter_Factory.create(c.a.b_2.a(), requestServiceProvider);

        // The activity injector is built over presenterProvider, which ties the presenter to the
        // activity.
        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        c.a.b_2.a(), this.presenterProvider);


        this.activityInjector = c.a.b_2.a(this.activityInjectorFactory);
    }

    /**
     * Forwards to the injector prepared during construction.
     */
    @Override
    public void inject(ComprehensiveQueryActivity instance) {

        activityInjector.a(instance);
    }

    public static final class Builder {
        private NotifyServiceModule queryModule;

        private Builder() {
        }

        /**
         * A missing module is defaulted here, so calling build() without a setter still works.
         */
        public ComprehensiveQueryInjector build() {
            if (queryModule == null) {
                this.queryModule = new NotifyServiceModule();
            }
            return new ComprehensiveQueryActivityComponent(this);
        }

        /**
         * Rejects null immediately instead of deferring the failure to build().
         */
        public Builder setQueryModule(NotifyServiceModule queryModule) {
            if (queryModule == null) {
                throw new NullPointerException("queryModule");
            }
            this.queryModule = queryModule;
            return this;
        }
    }
}
