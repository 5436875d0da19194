/*
 * Builds the dependency graph that gives a ComprehensiveQueryActivity its AppUtilsListPresenter.
 * The Builder supplies one NotifyServiceModule, and initialize() chains providers from it. A
 * Retrofit.Builder, an OkHttpClient.Builder and an HttpLoggingInterceptor lead to an OkHttpClient.
 * That client and the Retrofit.Builder yield a Retrofit, and the Retrofit yields the AppUtilsApi
 * that the presenter factory consumes. Each network provider is wrapped in ScopedProvider, so one
 * component instance reuses one object per type. inject() only hands the activity to the injector
 * built at the end of initialize().
 */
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

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class ComprehensiveQueryActivityComponent implements ComprehensiveQueryInjector {
    /**
     * Scoped, so both the Retrofit provider and any later get() call see the same
     * Retrofit.Builder.
     */
    private Provider<Retrofit.Builder> dataSourceProvider;

    private Provider<OkHttpClient.Builder> apiServiceProvider;

    private Provider<HttpLoggingInterceptor> hostProvider;

    private Provider<OkHttpClient> repositoryProvider;

    private Provider<Retrofit> useCaseProvider;

    private Provider<AppUtilsApi> requestServiceProvider;

    private Provider<AppUtilsListPresenter> presenterProvider;

    private MembersInjector<BaseActivity<AppUtilsListPresenter>> activityInjectorFactory;
    private MembersInjector<ComprehensiveQueryActivity> activityInjector;

    /**
     * The assert only runs when assertions are enabled. The constructor is private, and build() is
     * its only caller here.
     */
    private ComprehensiveQueryActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each factory receives the current value of an earlier field. Moving an
     * assignment below the line that uses it would pass null into that factory.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                ScopedProvider.create(
                        RetrofitBuilderProvider.create(builder.queryModule));

        this.apiServiceProvider =
                ScopedProvider.create(
                        HttpClientBuilderFactory.create(builder.queryModule));

        this.hostProvider = ScopedProvider.create(CacheStoreFactory.create(builder.queryModule));

        // Needs apiServiceProvider and hostProvider to be set already. Because both are scoped,
        // every OkHttpClient request inside this component starts from the same builder and
        // interceptor.
        this.repositoryProvider =
                ScopedProvider.create(
                        ClientProvider.create(
                                builder.queryModule, apiServiceProvider, hostProvider));

        this.useCaseProvider =
                ScopedProvider.create(
                        NotifyRegistryFactory.create(builder.queryModule,dataSourceProvider,repositoryProvider));

        this.requestServiceProvider =
                ScopedProvider.create(
                        NotifyServiceFactory.create(builder.queryModule, useCaseProvider));

        // This provider is not wrapped in ScopedProvider, so this component caches no presenter;
        // any reuse depends on AppUtilsListPresenter_Factory. The noOp() injector means no members
        // are injected into the presenter by this component.
        this.presenterProvider =
                AppUtilsListPresenter_Factory.create(MembersInjectors.noOp(), requestServiceProvider);

        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        MembersInjectors.noOp(), this.presenterProvider);


        // delegatingTo narrows the BaseActivity injector to ComprehensiveQueryActivity and adds no
        // injection of its own.
        this.activityInjector = MembersInjectors.delegatingTo(this.activityInjectorFactory);
    }

    @Override
    public void inject(ComprehensiveQueryActivity instance) {

        activityInjector.injectMembers(instance);
    }

    public static final class Builder {
        private NotifyServiceModule queryModule;

        private Builder() {
        }

        /**
         * A missing module becomes a default NotifyServiceModule instead of an error. Each call
         * creates a new component with fresh scoped caches, so calling build() twice gives two
         * separate OkHttpClient instances over one shared module object.
         */
        public ComprehensiveQueryInjector build() {
            if (queryModule == null) {
                this.queryModule = new NotifyServiceModule();
            }
            return new ComprehensiveQueryActivityComponent(this);
        }

        /**
         * Null is rejected here, so the default in build() is the only module not passed in by the
         * caller. Returns this so the calls can be chained.
         */
        public Builder notifyServiceModule(NotifyServiceModule queryModule) {
            if (queryModule == null) {
                throw new NullPointerException("queryModule");
            }
            this.queryModule = queryModule;
            return this;
        }
    }
}
