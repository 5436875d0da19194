/*
 * Builds the dependency graph that fills a NaviActivity through a BaseAFragmentActivity injector.
 * One MainServiceModule feeds four shared scoped providers: a Retrofit.Builder, an
 * OkHttpClient.Builder, an HttpLoggingInterceptor and the OkHttpClient combined from the last two.
 * On top of these sit two Retrofit-to-MainApi chains, one from MainRetrofitProvider and one from
 * MainBackupRetrofitProvider. DualProviderPresenterFactory takes both MainApi providers to produce
 * the SeaRequestPresenter. initialize() must assign providers in dependency order, because each
 * factory captures the field values present when it is created.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.MainBackupRetrofitProvider;
import com.android.jietian.seaeasily.di.network.MainBackupServiceProvider;
import com.android.jietian.seaeasily.di.network.MainRetrofitProvider;
import com.android.jietian.seaeasily.di.network.MainServiceModule;
import com.android.jietian.seaeasily.di.network.MainServiceProvider;
import com.android.jietian.seaeasily.http.api.MainApi;
import com.android.jietian.seaeasily.presenter.SeaRequestPresenter;
import com.android.jietian.seaeasily.presenter.DualProviderPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.NaviActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseAFragmentActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * Unlike the other components, this builds two parallel MainApi chains from one
 * MainServiceModule and gives both to a single SeaRequestPresenter.
 */
public final class NaviActivityComponent implements NaviInjector {
    /**
     * Scoped and read by both Retrofit providers, so both chains start from this one
     * Retrofit.Builder instance.
     */
    private Provider<Retrofit.Builder> dataSourceProvider;

    private Provider<OkHttpClient.Builder> apiServiceProvider;

    private Provider<HttpLoggingInterceptor> hostProvider;

    /**
     * Scoped client that both Retrofit chains receive. Within one component, requests through
     * either MainApi go through the same OkHttpClient.
     */
    private Provider<OkHttpClient> repositoryProvider;

    private Provider<Retrofit> useCaseProvider;

    private Provider<MainApi> requestServiceProvider;

    private Provider<Retrofit> secondUseCaseProvider;

    private Provider<MainApi> secondRequestServiceProvider;

    private Provider<SeaRequestPresenter> sharedPresenterProvider;

    private MembersInjector<BaseAFragmentActivity<SeaRequestPresenter>> activityInjectorFactory;
    private MembersInjector<NaviActivity> activityInjector;

    /**
     * The assert only takes effect when assertions are enabled. Only Builder.build() calls this
     * private constructor.
     */
    private NaviActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each field must be set before a later factory reads it. A provider assigned after its
     * consumer would be passed as null.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                ScopedProvider.create(
                        RetrofitBuilderProvider.create(builder.seaChartModule));

        this.apiServiceProvider =
                ScopedProvider.create(
                        HttpClientBuilderFactory.create(builder.seaChartModule));

        this.hostProvider = ScopedProvider.create(CacheStoreFactory.create(builder.seaChartModule));

        this.repositoryProvider =
                ScopedProvider.create(
                        ClientProvider.create(
                                builder.seaChartModule, apiServiceProvider, hostProvider));

        // Main chain: built from the shared Retrofit.Builder and OkHttpClient providers.
        this.useCaseProvider =
                ScopedProvider.create(
                        MainRetrofitProvider.create(builder.seaChartModule,dataSourceProvider,repositoryProvider));

        // Scoped, so the first MainApi created from useCaseProvider is returned on every later
        // get() in this component.
        this.requestServiceProvider =
                ScopedProvider.create(
                        MainServiceProvider.create(
                                builder.seaChartModule, useCaseProvider));

        // Second chain: receives the same dataSourceProvider and repositoryProvider as the main
        // one, and differs only in the module method that MainBackupRetrofitProvider calls.
        this.secondUseCaseProvider =
                ScopedProvider.create(
                        MainBackupRetrofitProvider.create(builder.seaChartModule,dataSourceProvider,repositoryProvider));

        // Kept in its own field so the presenter factory can tell the two MainApi sources apart by
        // argument position.
        this.secondRequestServiceProvider =
                ScopedProvider.create(
                        MainBackupServiceProvider.create(
                                builder.seaChartModule, secondUseCaseProvider));

        // The main MainApi provider goes first and the backup one second; swapping them changes
        // which service the factory gets in each position. This provider is not scoped, so this
        // component keeps no presenter instance.
        this.sharedPresenterProvider =
                DualProviderPresenterFactory.create(MembersInjectors.noOp(), requestServiceProvider, secondRequestServiceProvider);

        this.activityInjectorFactory =
                BaseAFragmentActivityInjector.create(
                        MembersInjectors.noOp(), this.sharedPresenterProvider);


        // delegatingTo only narrows the BaseAFragmentActivity injector to NaviActivity; it
        // performs no extra injection.
        this.activityInjector = MembersInjectors.delegatingTo(this.activityInjectorFactory);
    }

    @Override
    public void inject(NaviActivity instance) {

        activityInjector.injectMembers(instance);
    }

    public static final class Builder {
        private MainServiceModule seaChartModule;

        private Builder() {
        }

        /**
         * Falls back to a default MainServiceModule, which then drives both chains.
         */
        public NaviInjector build() {
            if (seaChartModule == null) {
                this.seaChartModule = new MainServiceModule();
            }
            return new NaviActivityComponent(this);
        }

        /**
         * Null is refused immediately, so only build() can fall back to a default module. Returns
         * this for chaining.
         */
        public Builder mainServiceModule(MainServiceModule seaChartModule) {
            if (seaChartModule == null) {
                throw new NullPointerException("seaChartModule");
            }
            this.seaChartModule = seaChartModule;
            return this;
        }
    }
}
