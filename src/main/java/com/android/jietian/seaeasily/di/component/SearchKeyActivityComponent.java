/*
 * Builds the dependency graph for the search-key screen. Scoped providers built from one module
 * produce a Retrofit.Builder, an OkHttpClient.Builder and an HttpLoggingInterceptor, then an
 * OkHttpClient from the last two. SearchRetrofitProvider turns the builder and client into a
 * Retrofit, and SearchServiceProvider turns that Retrofit into the API. The presenter provider is
 * passed to BaseActivityInjector, and inject() delegates to it. The fields are assigned in
 * dependency order, because each factory captures earlier fields as they stand when it is created.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.SearchRetrofitProvider;
import com.android.jietian.seaeasily.di.network.SearchServiceModule;
import com.android.jietian.seaeasily.di.network.SearchServiceProvider;
import com.android.jietian.seaeasily.http.api.SearchApi;
import com.android.jietian.seaeasily.presenter.RoutePresenterFactory;
import com.android.jietian.seaeasily.presenter.SearchKeyPresenter;
import com.android.jietian.seaeasily.ui.activity.SearchKeyActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * Graph for SearchKeyActivity from a SearchServiceModule; RoutePresenterFactory produces the
 * SearchKeyPresenter over SearchApi.
 */
public final class SearchKeyActivityComponent implements SearchKeyInjector {
    /**
     * Scoped Retrofit.Builder, read by SearchRetrofitProvider together with the client.
     */
    private Provider<Retrofit.Builder> dataSourceProvider;

    private Provider<OkHttpClient.Builder> apiServiceProvider;

    private Provider<HttpLoggingInterceptor> hostProvider;

    /**
     * Needs the OkHttpClient.Builder and interceptor providers to be set first, since
     * ClientProvider.create reads both.
     */
    private Provider<OkHttpClient> repositoryProvider;

    private Provider<Retrofit> useCaseProvider;

    private Provider<SearchApi> requestServiceProvider;

    private Provider<SearchKeyPresenter> presenterProvider;

    private MembersInjector<BaseActivity<SearchKeyPresenter>> activityInjectorFactory;
    private MembersInjector<SearchKeyActivity> activityInjector;

    /**
     * The assert only fires when assertions are enabled; build() is the only caller.
     */
    private SearchKeyActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A factory given a field that has not yet been assigned would receive null, so each
     * dependency is assigned before its consumer.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                ScopedProvider.create(
                        RetrofitBuilderProvider.create(builder.searchKeyModule));

        this.apiServiceProvider =
                ScopedProvider.create(
                        HttpClientBuilderFactory.create(builder.searchKeyModule));

        this.hostProvider = ScopedProvider.create(CacheStoreFactory.create(builder.searchKeyModule));

        this.repositoryProvider =
                ScopedProvider.create(
                        ClientProvider.create(
                                builder.searchKeyModule, apiServiceProvider, hostProvider));

        // Scoped Retrofit from the shared builder and client; one instance serves every SearchApi
        // in this component.
        this.useCaseProvider =
                ScopedProvider.create(
                        SearchRetrofitProvider.create(builder.searchKeyModule,dataSourceProvider,repositoryProvider));

        // Scoped, so each get() in this component returns the first SearchApi created.
        this.requestServiceProvider =
                ScopedProvider.create(
                        SearchServiceProvider.create(
                                builder.searchKeyModule, useCaseProvider));

        // Unscoped here, so this component keeps no presenter; reuse depends on
        // RoutePresenterFactory. noOp() means the presenter gets no member injection from this
        // component.
        this.presenterProvider =
                RoutePresenterFactory.create(MembersInjectors.noOp(), requestServiceProvider);

        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        MembersInjectors.noOp(), this.presenterProvider);


        // delegatingTo narrows the BaseActivity injector to SearchKeyActivity; the work is done in
        // BaseActivityInjector.
        this.activityInjector = MembersInjectors.delegatingTo(this.activityInjectorFactory);
    }

    @Override
    public void inject(SearchKeyActivity instance) {

        activityInjector.injectMembers(instance);
    }

    public static final class Builder {
        private SearchServiceModule searchKeyModule;

        private Builder() {
        }

        /**
         * Creates a default SearchServiceModule when none was set. Every call builds an
         * independent component with fresh scoped caches.
         */
        public SearchKeyInjector build() {
            if (searchKeyModule == null) {
                this.searchKeyModule = new SearchServiceModule();
            }
            return new SearchKeyActivityComponent(this);
        }

        /**
         * Null fails fast with a NullPointerException instead of falling back to the default.
         * Returns this for chaining.
         */
        public Builder searchServiceModule(SearchServiceModule searchKeyModule) {
            if (searchKeyModule == null) {
                throw new NullPointerException("searchKeyModule");
            }
            this.searchKeyModule = searchKeyModule;
            return this;
        }
    }
}
