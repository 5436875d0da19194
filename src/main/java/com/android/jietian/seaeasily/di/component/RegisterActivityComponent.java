/*
 * Builds the dependency graph that gives a RegisterActivity a CaptchaPresenter backed by
 * VerCodeApi2. From one SyncServiceModule, initialize() creates scoped providers in order. A
 * Retrofit.Builder, an OkHttpClient.Builder and an HttpLoggingInterceptor lead to an OkHttpClient,
 * then to a Retrofit from SyncRegistryFactory, then to VerCodeApi2 from SyncServiceFactory.
 * CaptchaPresenterFactory wraps the API provider, BaseActivityInjector uses the presenter
 * provider, and inject() only hands the activity to that injector.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.SyncRegistryFactory;
import com.android.jietian.seaeasily.di.network.SyncServiceFactory;
import com.android.jietian.seaeasily.di.network.SyncServiceModule;
import com.android.jietian.seaeasily.http.api.VerCodeApi2;
import com.android.jietian.seaeasily.presenter.CaptchaPresenter;
import com.android.jietian.seaeasily.presenter.CaptchaPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.RegisterActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class RegisterActivityComponent implements RegisterInjector {

    /**
     * Scoped source of the Retrofit.Builder that SyncRegistryFactory reads below.
     */
    private Provider<Retrofit.Builder> dataSourceProvider;

    private Provider<OkHttpClient.Builder> apiServiceProvider;

    private Provider<HttpLoggingInterceptor> hostProvider;

    /**
     * Built from the two providers above, which is why they are assigned first.
     */
    private Provider<OkHttpClient> repositoryProvider;

    private Provider<Retrofit> useCaseProvider;

    private Provider<VerCodeApi2> requestServiceProvider;

    private Provider<CaptchaPresenter> presenterProvider;

    private MembersInjector<BaseActivity<CaptchaPresenter>> activityInjectorFactory;
    private MembersInjector<RegisterActivity> activityInjector;

    /**
     * The assert only runs with assertions enabled; build() is the sole caller.
     */
    private RegisterActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each factory receives provider fields that were assigned earlier. Swapping any two dependent
     * assignments would pass null into a factory.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                ScopedProvider.create(
                        RetrofitBuilderProvider.create(builder.registerModule));

        this.apiServiceProvider =
                ScopedProvider.create(
                        HttpClientBuilderFactory.create(builder.registerModule));

        this.hostProvider =
                ScopedProvider.create(CacheStoreFactory.create(builder.registerModule));

        this.repositoryProvider =
                ScopedProvider.create(
                        ClientProvider.create(
                                builder.registerModule, this.apiServiceProvider, this.hostProvider));

        // Retrofit from the shared scoped builder and client. One component therefore uses one
        // Retrofit for all of its VerCodeApi2 instances.
        this.useCaseProvider =
                ScopedProvider.create(
                        SyncRegistryFactory.create(builder.registerModule, dataSourceProvider, repositoryProvider));

        // Scoped, so each get() within this component returns the first VerCodeApi2 created.
        this.requestServiceProvider =
                ScopedProvider.create(
                        SyncServiceFactory.create(
                                builder.registerModule, useCaseProvider));

        // Left unscoped, so this component holds no presenter; reuse depends on
        // CaptchaPresenterFactory. noOp() means no presenter member injection here.
        this.presenterProvider =
                CaptchaPresenterFactory.create(MembersInjectors.noOp(), requestServiceProvider);

        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        MembersInjectors.noOp(), this.presenterProvider);


        // delegatingTo narrows the BaseActivity injector to RegisterActivity and injects nothing
        // more.
        this.activityInjector = MembersInjectors.delegatingTo(this.activityInjectorFactory);
    }

    @Override
    public void inject(RegisterActivity instance) {
        activityInjector.injectMembers(instance);
    }

    public static final class Builder {
        private SyncServiceModule registerModule;

        private Builder() {
        }

        /**
         * Falls back to a fresh SyncServiceModule when none was given. Each call returns a new
         * component with separate scoped caches.
         */
        public RegisterInjector build() {
            if (registerModule == null) {
                this.registerModule = new SyncServiceModule();
            }
            return new RegisterActivityComponent(this);
        }

        /**
         * Refuses null, so the only module not supplied by the caller is build()'s default.
         * Returns this for chaining.
         */
        public Builder syncServiceModule(SyncServiceModule registerModule) {
            if (registerModule == null) {
                throw new NullPointerException("registerModule");
            }
            this.registerModule = registerModule;
            return this;
        }
    }
}
