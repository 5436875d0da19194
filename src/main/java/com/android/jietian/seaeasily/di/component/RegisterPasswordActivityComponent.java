/*
 * Builds the dependency graph that gives a RegisterPasswordActivity a RegisterPresenter backed by
 * UserLoginApi. One ContactAltServiceModule feeds scoped providers created in dependency order. A
 * Retrofit.Builder, an OkHttpClient.Builder and an HttpLoggingInterceptor lead to an OkHttpClient,
 * then to a Retrofit from ContactAltRegistryFactory, then to UserLoginApi from
 * ContactAltServiceFactory. RegisterPresenter_Factory builds presenters from that API provider,
 * and BaseActivityInjector uses them when inject() is called. The login-side component serves the
 * same API type from another module and its own providers, so nothing scoped is shared with it.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.ContactAltRegistryFactory;
import com.android.jietian.seaeasily.di.network.ContactAltServiceFactory;
import com.android.jietian.seaeasily.di.network.ContactAltServiceModule;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.UserLoginApi;
import com.android.jietian.seaeasily.presenter.RegisterPresenter;
import com.android.jietian.seaeasily.presenter.RegisterPresenter_Factory;
import com.android.jietian.seaeasily.ui.activity.RegisterPasswordActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class RegisterPasswordActivityComponent implements RegisterPasswordInjector {
    /**
     * Scoped, so a single Retrofit.Builder underlies every Retrofit made here.
     */
    private Provider<Retrofit.Builder> dataSourceProvider;

    private Provider<OkHttpClient.Builder> apiServiceProvider;

    private Provider<HttpLoggingInterceptor> hostProvider;

    /**
     * Depends on the OkHttpClient.Builder and interceptor providers, which must be set first.
     */
    private Provider<OkHttpClient> repositoryProvider;

    private Provider<Retrofit> useCaseProvider;

    private Provider<UserLoginApi> requestServiceProvider;

    private Provider<RegisterPresenter> presenterProvider;

    private MembersInjector<BaseActivity<RegisterPresenter>> activityInjectorFactory;
    private MembersInjector<RegisterPasswordActivity> activityInjector;

    /**
     * The assert is only evaluated with assertions enabled. build() alone calls this constructor.
     */
    private RegisterPasswordActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Providers are passed by their current field value, so this sequence must keep each
     * dependency assigned before the factory that reads it.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                ScopedProvider.create(
                        RetrofitBuilderProvider.create(builder.registerPasswordModule));

        this.apiServiceProvider =
                ScopedProvider.create(
                        HttpClientBuilderFactory.create(builder.registerPasswordModule));

        this.hostProvider = ScopedProvider.create(CacheStoreFactory.create(builder.registerPasswordModule));

        this.repositoryProvider =
                ScopedProvider.create(
                        ClientProvider.create(
                                builder.registerPasswordModule, apiServiceProvider, hostProvider));

        // Combines the shared builder and client into one scoped Retrofit for this component.
        this.useCaseProvider =
                ScopedProvider.create(
                        ContactAltRegistryFactory.create(builder.registerPasswordModule,dataSourceProvider,repositoryProvider));

        // Scoped UserLoginApi: the first instance is returned on each later get() in this
        // component.
        this.requestServiceProvider =
                ScopedProvider.create(
                        ContactAltServiceFactory.create(
                                builder.registerPasswordModule, useCaseProvider));

        // Not scoped, so this component caches no presenter; instance reuse depends on
        // RegisterPresenter_Factory. noOp() means the presenter gets no member injection from this
        // component.
        this.presenterProvider =
                RegisterPresenter_Factory.create(MembersInjectors.noOp(), requestServiceProvider);

        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        MembersInjectors.noOp(), this.presenterProvider);


        // delegatingTo only narrows the BaseActivity injector's type to RegisterPasswordActivity.
        this.activityInjector = MembersInjectors.delegatingTo(this.activityInjectorFactory);
    }

    @Override
    public void inject(RegisterPasswordActivity instance) {

        activityInjector.injectMembers(instance);
    }

    public static final class Builder {
        private ContactAltServiceModule registerPasswordModule;

        private Builder() {
        }

        /**
         * Uses a default ContactAltServiceModule when none was set. Calling build() twice gives
         * two components, each with its own OkHttpClient and Retrofit.
         */
        public RegisterPasswordInjector build() {
            if (registerPasswordModule == null) {
                this.registerPasswordModule = new ContactAltServiceModule();
            }
            return new RegisterPasswordActivityComponent(this);
        }

        /**
         * Null is rejected here so the default in build() stays the only fallback. Returns this
         * for chaining.
         */
        public Builder contactAltServiceModule(ContactAltServiceModule registerPasswordModule) {
            if (registerPasswordModule == null) {
                throw new NullPointerException("registerPasswordModule");
            }
            this.registerPasswordModule = registerPasswordModule;
            return this;
        }
    }
}
