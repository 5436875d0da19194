/*
 * Builds the dependency graph that gives a PortLevelActivity a RiverWaterStationPresenter over
 * WaterStationApi. The Builder holds one MessageServiceModule, and initialize() creates scoped
 * providers from it, each built on earlier ones. A Retrofit.Builder, an OkHttpClient.Builder and
 * an HttpLoggingInterceptor lead to an OkHttpClient, then to a Retrofit from
 * MessageRegistryFactory, then to the WaterStationApi from MessageServiceFactory. The unscoped
 * presenter factory takes that API provider, and BaseActivityInjector uses the presenter provider
 * to fill the activity when inject() is called.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.MessageRegistryFactory;
import com.android.jietian.seaeasily.di.network.MessageServiceFactory;
import com.android.jietian.seaeasily.di.network.MessageServiceModule;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.WaterStationApi;
import com.android.jietian.seaeasily.presenter.RiverWaterStationPresenter;
import com.android.jietian.seaeasily.presenter.RiverWaterStationPresenter_Factory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.riverChannel.PortLevelActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class PortLevelActivityComponent implements PortLevelInjector {

    /**
     * Scoped, so the one Retrofit.Builder is reused by every Retrofit this component creates.
     */
    private Provider<Retrofit.Builder> dataSourceProvider;

    private Provider<OkHttpClient.Builder> apiServiceProvider;

    private Provider<HttpLoggingInterceptor> hostProvider;

    /**
     * Combines the OkHttpClient.Builder and interceptor providers, which must be assigned first.
     */
    private Provider<OkHttpClient> repositoryProvider;

    private Provider<Retrofit> useCaseProvider;

    private Provider<WaterStationApi> requestServiceProvider;

    private Provider<RiverWaterStationPresenter> presenterProvider;

    private MembersInjector<BaseActivity<RiverWaterStationPresenter>> activityInjectorFactory;
    private MembersInjector<PortLevelActivity> activityInjector;

    /**
     * The assert is checked only with assertions enabled. The private constructor is reached only
     * through build().
     */
    private PortLevelActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The assignments follow the dependency order. Factories capture the provider fields at
     * creation time, so reordering them would hand a factory a null provider.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                ScopedProvider.create(
                        RetrofitBuilderProvider.create(builder.portLevelModule));

        this.apiServiceProvider =
                ScopedProvider.create(
                        HttpClientBuilderFactory.create(builder.portLevelModule));

        this.hostProvider = ScopedProvider.create(CacheStoreFactory.create(builder.portLevelModule));

        this.repositoryProvider =
                ScopedProvider.create(
                        ClientProvider.create(
                                builder.portLevelModule, apiServiceProvider, hostProvider));

        // Builds the Retrofit from the shared builder and client. As a scoped provider, it returns
        // the same Retrofit for each WaterStationApi request within this component.
        this.useCaseProvider =
                ScopedProvider.create(
                        MessageRegistryFactory.create(builder.portLevelModule, dataSourceProvider, repositoryProvider));

        this.requestServiceProvider =
                ScopedProvider.create(
                        MessageServiceFactory.create(
                                builder.portLevelModule, useCaseProvider));

        // No ScopedProvider here, so this component keeps no presenter; whether instances repeat
        // is up to RiverWaterStationPresenter_Factory. noOp() means no member injection into the
        // presenter here.
        this.presenterProvider =
                RiverWaterStationPresenter_Factory.create(MembersInjectors.noOp(), requestServiceProvider);

        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        MembersInjectors.noOp(),
                        this.presenterProvider);


        // delegatingTo narrows the injector's type to PortLevelActivity; the injection itself is
        // done by BaseActivityInjector.
        this.activityInjector = MembersInjectors.delegatingTo(this.activityInjectorFactory);
    }

    @Override
    public void inject(PortLevelActivity instance) {

        activityInjector.injectMembers(instance);
    }

    public static final class Builder {
        private MessageServiceModule portLevelModule;

        private Builder() {
        }

        /**
         * A missing module is replaced with a new MessageServiceModule. Building twice yields two
         * components, each with its own scoped client, Retrofit and API.
         */
        public PortLevelInjector build() {
            if (portLevelModule == null) {
                this.portLevelModule = new MessageServiceModule();
            }
            return new PortLevelActivityComponent(this);
        }

        /**
         * Null is rejected at once rather than deferred to build(). Returns this for chaining.
         */
        public Builder messageServiceModule(MessageServiceModule portLevelModule) {
            if (portLevelModule == null) {
                throw new NullPointerException("portLevelModule");
            }
            this.portLevelModule = portLevelModule;
            return this;
        }
    }
}
