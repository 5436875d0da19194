/*
 * Builds the dependency graph for the SOS message screen. One module flows through scoped
 * providers: a Retrofit.Builder, an OkHttpClient.Builder and an HttpLoggingInterceptor lead to an
 * OkHttpClient, then to a Retrofit from Sos2RetrofitProvider, then to the API from
 * Sos2ServiceProvider. The presenter factory takes the API provider, and BaseActivityInjector
 * receives the presenter provider. inject() simply hands the activity to the narrowed injector.
 * initialize() must assign fields in this order, because each factory receives the earlier fields'
 * current values.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.Sos2RetrofitProvider;
import com.android.jietian.seaeasily.di.network.Sos2ServiceModule;
import com.android.jietian.seaeasily.di.network.Sos2ServiceProvider;
import com.android.jietian.seaeasily.http.api.SosApi2;
import com.android.jietian.seaeasily.presenter.SosActionPresenter;
import com.android.jietian.seaeasily.presenter.SosActionPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.sosmsg.SOSMsgActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * Graph for SOSMsgActivity from a Sos2ServiceModule, producing a SosActionPresenter over
 * SosApi2.
 */
public final class SOSMsgActivityComponent implements SOSMsgInjector {
    /**
     * Scoped Retrofit.Builder that Sos2RetrofitProvider reads below.
     */
    private Provider<Retrofit.Builder> dataSourceProvider;

    private Provider<OkHttpClient.Builder> apiServiceProvider;

    private Provider<HttpLoggingInterceptor> hostProvider;

    /**
     * Combines the OkHttpClient.Builder and interceptor providers; both are assigned above it for
     * that reason.
     */
    private Provider<OkHttpClient> repositoryProvider;

    private Provider<Retrofit> useCaseProvider;

    private Provider<SosApi2> requestServiceProvider;

    private Provider<SosActionPresenter> presenterProvider;

    private MembersInjector<BaseActivity<SosActionPresenter>> activityInjectorFactory;
    private MembersInjector<SOSMsgActivity> activityInjector;

    /**
     * The assert runs only with assertions enabled; the private constructor is used only by
     * build().
     */
    private SOSMsgActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reordering these assignments would pass a still-null field into a factory that needs it.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                ScopedProvider.create(
                        RetrofitBuilderProvider.create(builder.sosMsgModule));

        this.apiServiceProvider =
                ScopedProvider.create(
                        HttpClientBuilderFactory.create(builder.sosMsgModule));

        this.hostProvider = ScopedProvider.create(CacheStoreFactory.create(builder.sosMsgModule));

        this.repositoryProvider =
                ScopedProvider.create(
                        ClientProvider.create(
                                builder.sosMsgModule, apiServiceProvider, hostProvider));

        // Built from the shared builder and client. Being scoped, it gives one Retrofit for all
        // SosApi2 instances of this component.
        this.useCaseProvider =
                ScopedProvider.create(
                        Sos2RetrofitProvider.create(builder.sosMsgModule,dataSourceProvider,repositoryProvider));

        // Scoped, so the first SosApi2 created is reused on each later get() in this component.
        this.requestServiceProvider =
                ScopedProvider.create(
                        Sos2ServiceProvider.create(
                                builder.sosMsgModule, useCaseProvider));

        // Not wrapped in ScopedProvider, so this component holds no presenter; reuse depends on
        // SosActionPresenterFactory. noOp() means no member injection into the presenter from this
        // component.
        this.presenterProvider =
                SosActionPresenterFactory.create(MembersInjectors.noOp(), requestServiceProvider);

        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        MembersInjectors.noOp(), this.presenterProvider);


        // delegatingTo narrows the BaseActivity injector to SOSMsgActivity and adds nothing else.
        this.activityInjector = MembersInjectors.delegatingTo(this.activityInjectorFactory);
    }

    @Override
    public void inject(SOSMsgActivity instance) {

        activityInjector.injectMembers(instance);
    }

    public static final class Builder {
        private Sos2ServiceModule sosMsgModule;

        private Builder() {
        }

        /**
         * A missing module becomes a default Sos2ServiceModule. Two build() calls produce two
         * components with separate scoped clients.
         */
        public SOSMsgInjector build() {
            if (sosMsgModule == null) {
                this.sosMsgModule = new Sos2ServiceModule();
            }
            return new SOSMsgActivityComponent(this);
        }

        /**
         * Rejects null right away, leaving build()'s default as the only fallback. Returns this
         * for chaining.
         */
        public Builder sos2ServiceModule(Sos2ServiceModule sosMsgModule) {
            if (sosMsgModule == null) {
                throw new NullPointerException("sOSMsgModule");
            }
            this.sosMsgModule = sosMsgModule;
            return this;
        }
    }
}
