/*
 * Builds the dependency graph that gives a RegisterSimpleActivity an SmsCodePresenter backed by
 * TimedVerCodeApi. The Builder holds one UserServiceModule, and initialize() derives scoped
 * providers from it in dependency order. A Retrofit.Builder, an OkHttpClient.Builder and an
 * HttpLoggingInterceptor lead to an OkHttpClient, then to a Retrofit from UserRegistryFactory,
 * then to TimedVerCodeApi from UserServiceFactory. SmsCodePresenterFactory consumes the API
 * provider, and BaseActivityInjector places a presenter into the activity when inject() runs.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.UserRegistryFactory;
import com.android.jietian.seaeasily.di.network.UserServiceFactory;
import com.android.jietian.seaeasily.di.network.UserServiceModule;
import com.android.jietian.seaeasily.http.api.TimedVerCodeApi;
import com.android.jietian.seaeasily.presenter.SmsCodePresenter;
import com.android.jietian.seaeasily.presenter.SmsCodePresenterFactory;
import com.android.jietian.seaeasily.ui.activity.RegisterSimpleActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class RegisterSimpleActivityComponent implements RegisterSimpleInjector {
    /**
     * Scoped; UserRegistryFactory reads it together with the client provider below.
     */
    private Provider<Retrofit.Builder> dataSourceProvider;

    private Provider<OkHttpClient.Builder> apiServiceProvider;

    private Provider<HttpLoggingInterceptor> hostProvider;

    /**
     * Built from the OkHttpClient.Builder and interceptor providers, so those two are assigned
     * before it.
     */
    private Provider<OkHttpClient> repositoryProvider;

    private Provider<Retrofit> useCaseProvider;

    private Provider<TimedVerCodeApi> requestServiceProvider;

    private Provider<SmsCodePresenter> presenterProvider;

    private MembersInjector<BaseActivity<SmsCodePresenter>> activityInjectorFactory;
    private MembersInjector<RegisterSimpleActivity> activityInjector;

    /**
     * The assert only applies when assertions are on. The constructor is private and called only
     * from build().
     */
    private RegisterSimpleActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Factories capture provider fields at the moment they are created. Keeping this order stops
     * any factory from receiving a null dependency.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                ScopedProvider.create(
                        RetrofitBuilderProvider.create(builder.registerSimpleModule));

        this.apiServiceProvider =
                ScopedProvider.create(
                        HttpClientBuilderFactory.create(builder.registerSimpleModule));

        this.hostProvider = ScopedProvider.create(CacheStoreFactory.create(builder.registerSimpleModule));

        this.repositoryProvider =
                ScopedProvider.create(
                        ClientProvider.create(
                                builder.registerSimpleModule, apiServiceProvider, hostProvider));

        // One scoped Retrofit per component, built on the shared builder and client.
        this.useCaseProvider =
                ScopedProvider.create(
                        UserRegistryFactory.create(builder.registerSimpleModule,dataSourceProvider,repositoryProvider));

        // Scoped, so each TimedVerCodeApi request in this component returns the same instance.
        this.requestServiceProvider =
                ScopedProvider.create(
                        UserServiceFactory.create(
                                builder.registerSimpleModule, useCaseProvider));

        // No ScopedProvider here, so this component keeps no presenter; reuse is up to
        // SmsCodePresenterFactory. noOp() means no member injection into the presenter here.
        this.presenterProvider =
                SmsCodePresenterFactory.create(MembersInjectors.noOp(), requestServiceProvider);

        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        MembersInjectors.noOp(), this.presenterProvider);


        // delegatingTo narrows the BaseActivity injector to RegisterSimpleActivity without added
        // injection.
        this.activityInjector = MembersInjectors.delegatingTo(this.activityInjectorFactory);
    }

    @Override
    public void inject(RegisterSimpleActivity instance) {

        activityInjector.injectMembers(instance);
    }

    public static final class Builder {
        private UserServiceModule registerSimpleModule;

        private Builder() {
        }

        /**
         * Substitutes a new UserServiceModule when none was supplied. Each call creates a separate
         * component with its own scoped network objects.
         */
        public RegisterSimpleInjector build() {
            if (registerSimpleModule == null) {
                this.registerSimpleModule = new UserServiceModule();
            }
            return new RegisterSimpleActivityComponent(this);
        }

        /**
         * Throws on null instead of letting build() silently apply the default. Returns this for
         * chaining.
         */
        public Builder userServiceModule(UserServiceModule registerSimpleModule) {
            if (registerSimpleModule == null) {
                throw new NullPointerException("registerSimpleModule");
            }
            this.registerSimpleModule = registerSimpleModule;
            return this;
        }
    }
}
