package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.SearchKeyRetrofitProvider;
import com.android.jietian.seaeasily.di.network.SearchKeyServiceModule;
import com.android.jietian.seaeasily.di.network.SearchKeyServiceProvider;
import com.android.jietian.seaeasily.http.api.SearchApi;
import com.android.jietian.seaeasily.presenter.RoutePresenterFactory;
import com.android.jietian.seaeasily.presenter.SearchKeyPresenter;
import com.android.jietian.seaeasily.ui.activity.SearchKeyActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

/**
 * Graph for SearchKeyActivity from a SearchKeyServiceModule; RoutePresenterFactory produces the
 * SearchKeyPresenter over SearchApi.
 */
public final class SearchKeyActivityComponent implements SearchKeyInjector {
    private javax.a.a_2<f.l.a_2> dataSourceProvider;

    private javax.a.a_2<d.w.a_2> apiServiceProvider;

    private javax.a.a_2<d.b.a_2> hostProvider;

    private javax.a.a_2<d.w> repositoryProvider;

    private javax.a.a_2<f.l> useCaseProvider;

    private javax.a.a_2<SearchApi> requestServiceProvider;

    private javax.a.a_2<SearchKeyPresenter> presenterProvider;

    private c.a_2<BaseActivity<SearchKeyPresenter>> activityInjectorFactory;
    private c.a_2<SearchKeyActivity> activityInjector;

    /**
     * The assert is checked only with assertions enabled; the builder is the only caller.
     */
    private SearchKeyActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each step passes fields set earlier into a factory, so these lines must stay in order.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                c.a.c_2.a(
                        RetrofitBuilderProvider.create(builder.searchKeyModule));

        this.apiServiceProvider =
                c.a.c_2.a(
                        HttpClientBuilderFactory.create(builder.searchKeyModule));

        this.hostProvider = c.a.c_2.a(CacheStoreFactory.create(builder.searchKeyModule));

        // Depends on apiServiceProvider and hostProvider already being assigned.
        this.repositoryProvider =
                c.a.c_2.a(
                        ClientProvider.create(
                                builder.searchKeyModule, apiServiceProvider, hostProvider));

        // Needs both the first provider and repositoryProvider set before it runs.
        this.useCaseProvider =
                c.a.c_2.a(
                        SearchKeyRetrofitProvider.create(builder.searchKeyModule,dataSourceProvider,repositoryProvider));

        this.requestServiceProvider =
                c.a.c_2.a(
                        SearchKeyServiceProvider.create(
                                builder.searchKeyModule, useCaseProvider));

        // The presenter is created from requestServiceProvider, completing the chain.
        this.presenterProvider =
                RoutePresenterFactory.create(c.a.b_2.a(), requestServiceProvider);

        // The activity injector wraps presenterProvider.
        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        c.a.b_2.a(), this.presenterProvider);


        this.activityInjector = c.a.b_2.a(this.activityInjectorFactory);
    }

    /**
     * Uses the injector prepared during construction.
     */
    @Override
    public void inject(SearchKeyActivity instance) {

        activityInjector.a(instance);
    }

    public static final class Builder {
        private SearchKeyServiceModule searchKeyModule;

        private Builder() {
        }

        /**
         * Defaults the module when it is unset.
         */
        public SearchKeyInjector build() {
            if (searchKeyModule == null) {
                this.searchKeyModule = new SearchKeyServiceModule();
            }
            return new SearchKeyActivityComponent(this);
        }

        /**
         * Null fails immediately, so the component is never built with a null module.
         */
        public Builder setSearchKeyModule(SearchKeyServiceModule searchKeyModule) {
            if (searchKeyModule == null) {
                throw new NullPointerException("searchKeyModule");
            }
            this.searchKeyModule = searchKeyModule;
            return this;
        }
    }
}
