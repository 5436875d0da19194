/*
 * Builds a private chain of providers from one SosServiceModule and uses it to fill in
 * SOSReportActivity instances. In initialize, the Retrofit builder, the OkHttp client builder and
 * the HttpLoggingInterceptor lead to the OkHttpClient. The client leads to the Retrofit instance,
 * then the SosApi, then the SosReportPresenter provider. Each network-level step is wrapped in
 * ScopedProvider, so one component holds one client, one Retrofit and one SosApi. The presenter
 * provider feeds the base-activity injector that inject runs.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.SosServiceModule;
import com.android.jietian.seaeasily.di.network.SosRetrofitProvider;
import com.android.jietian.seaeasily.di.network.SosServiceProvider;
import com.android.jietian.seaeasily.http.api.SosApi;
import com.android.jietian.seaeasily.presenter.SosReportPresenter;
import com.android.jietian.seaeasily.presenter.SosReportPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.sosmsg.SOSReportActivity;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * Wires the network stack and presenter into {@link SOSReportActivity}.
 */
public final class SosReportComponent implements SOSReportInjector {
    private Provider<Retrofit.Builder> retrofitBuilderProvider;
    private Provider<OkHttpClient.Builder> clientBuilderProvider;
    /**
     * Despite its name, this field provides the HttpLoggingInterceptor that is passed to the
     * client provider.
     */
    private Provider<HttpLoggingInterceptor> cacheStoreProvider;
    private Provider<OkHttpClient> clientProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<SosApi> sosApiProvider;
    /**
     * This provider is not wrapped in ScopedProvider, so this component keeps no single presenter
     * the way it does for the SosApi.
     */
    private Provider<SosReportPresenter> sosReportPresenterProvider;
    private MembersInjector<BaseActivity<SosReportPresenter>> baseActivityMembersInjector;
    /**
     * This injector delegates straight to the base-activity injector, so the activity receives
     * only what BaseActivity's injector sets.
     */
    private MembersInjector<SOSReportActivity> sosReportActivityMembersInjector;

    private SosReportComponent(Builder builder) {
        // This check runs only under enabled JVM assertions. The private constructor is reached
        // only from build, which passes its own builder.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each assignment uses providers set on the lines above it, so the order cannot change without
     * passing null into a factory. For example, the Retrofit provider takes
     * retrofitBuilderProvider and clientProvider, which are both assigned first.
     */
    private void initialize(Builder builder) {
        retrofitBuilderProvider = ScopedProvider.create(RetrofitBuilderProvider.create(builder.sosReportModule));
        clientBuilderProvider = ScopedProvider.create(HttpClientBuilderFactory.create(builder.sosReportModule));
        cacheStoreProvider = ScopedProvider.create(CacheStoreFactory.create(builder.sosReportModule));
        clientProvider = ScopedProvider.create(ClientProvider.create(builder.sosReportModule, clientBuilderProvider, cacheStoreProvider));
        retrofitProvider = ScopedProvider.create(SosRetrofitProvider.create(builder.sosReportModule, retrofitBuilderProvider, clientProvider));
        sosApiProvider = ScopedProvider.create(SosServiceProvider.create(builder.sosReportModule, retrofitProvider));
        sosReportPresenterProvider = SosReportPresenterFactory.create(MembersInjectors.noOp(), sosApiProvider);
        baseActivityMembersInjector = BaseActivityInjector.create(MembersInjectors.noOp(), sosReportPresenterProvider);
        sosReportActivityMembersInjector = MembersInjectors.delegatingTo(baseActivityMembersInjector);
    }

    @Override
    public void inject(SOSReportActivity activity) {
        // Repeated calls on one component share its cached network objects. Two components each
        // build their own.
        sosReportActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private SosServiceModule sosReportModule;

        private Builder() {}

        /**
         * With no module set, a default SosServiceModule is used.
         */
        public SOSReportInjector build() {
            // Storing the default in the builder means a second build call reuses the same module
            // instance with fresh providers.
            if (sosReportModule == null) {
                sosReportModule = new SosServiceModule();
            }
            return new SosReportComponent(this);
        }

        public Builder sosServiceModule(SosServiceModule sosReportModule) {
            // Null is refused at once, with the parameter name as the message. A non-null value
            // replaces any earlier module for the next build only.
            if (sosReportModule == null) {
                throw new NullPointerException("sosReportModule");
            }
            this.sosReportModule = sosReportModule;
            return this;
        }
    }
}
