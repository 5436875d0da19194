/*
 * Builds a private chain of providers from one ServiceModuleO and uses it to fill in
 * SettingActivity instances. In initialize, a Retrofit builder, an OkHttp client builder and an
 * HttpLoggingInterceptor are combined into an OkHttpClient. That client then feeds the Retrofit
 * instance, the ExitApi and the ExitPresenter provider, in that order. Each network-level provider
 * is wrapped in ScopedProvider, so it keeps one object for the life of this component. The
 * presenter provider goes to a base-activity injector, which inject applies to the activity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleO;
import com.android.jietian.seaeasily.di.network.ServiceModuleORetrofitFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleOFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.ExitApi;
import com.android.jietian.seaeasily.presenter.ExitPresenter;
import com.android.jietian.seaeasily.presenter.ExitPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.SettingActivity;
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
 * Wires the network stack and presenter into {@link SettingActivity}.
 */
public final class SettingComponent implements SettingInjector {
    private Provider<Retrofit.Builder> retrofitBuilderProvider;
    private Provider<OkHttpClient.Builder> clientBuilderProvider;
    /**
     * Despite its name, this field provides the HttpLoggingInterceptor that the client provider
     * receives.
     */
    private Provider<HttpLoggingInterceptor> cacheStoreProvider;
    private Provider<OkHttpClient> clientProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<ExitApi> exitApiProvider;
    /**
     * Unlike the ExitApi provider, this one is not wrapped in ScopedProvider, so this component
     * does not cache the presenter it returns.
     */
    private Provider<ExitPresenter> exitPresenterProvider;
    private MembersInjector<BaseActivity<ExitPresenter>> baseActivityMembersInjector;
    private MembersInjector<SettingActivity> settingActivityMembersInjector;

    private SettingComponent(Builder builder) {
        // This check runs only when JVM assertions are enabled. build always passes the builder
        // itself here.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every line depends on fields assigned by earlier lines. For example, the client provider
     * needs both clientBuilderProvider and cacheStoreProvider. Swapping the order would hand a
     * null provider to a factory. The module is the one the builder held when build ran, so later
     * setter calls do not change this component.
     */
    private void initialize(Builder builder) {
        retrofitBuilderProvider = ScopedProvider.create(RetrofitBuilderProvider.create(builder.myModule));
        clientBuilderProvider = ScopedProvider.create(HttpClientBuilderFactory.create(builder.myModule));
        cacheStoreProvider = ScopedProvider.create(CacheStoreFactory.create(builder.myModule));
        clientProvider = ScopedProvider.create(ClientProvider.create(builder.myModule, clientBuilderProvider, cacheStoreProvider));
        retrofitProvider = ScopedProvider.create(ServiceModuleORetrofitFactory.create(builder.myModule, retrofitBuilderProvider, clientProvider));
        exitApiProvider = ScopedProvider.create(ServiceModuleOFactory.create(builder.myModule, retrofitProvider));
        exitPresenterProvider = ExitPresenterFactory.create(MembersInjectors.noOp(), exitApiProvider);
        baseActivityMembersInjector = BaseActivityInjector.create(MembersInjectors.noOp(), exitPresenterProvider);
        settingActivityMembersInjector = MembersInjectors.delegatingTo(baseActivityMembersInjector);
    }

    @Override
    public void inject(SettingActivity activity) {
        // Each call reuses this component's cached OkHttpClient, Retrofit and ExitApi. Two
        // activities injected by one component therefore share one client.
        settingActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ServiceModuleO myModule;

        private Builder() {}

        /**
         * With no module set, a default ServiceModuleO is used.
         */
        public SettingInjector build() {
            // The default module is written back into the builder, so repeated build calls share
            // that module instance while each gets its own providers.
            if (myModule == null) {
                myModule = new ServiceModuleO();
            }
            return new SettingComponent(this);
        }

        public Builder serviceModuleO(ServiceModuleO myModule) {
            // A null module fails immediately, with the parameter name as the message. Calling
            // this again replaces the module for any later build.
            if (myModule == null) {
                throw new NullPointerException("myModule");
            }
            this.myModule = myModule;
            return this;
        }
    }
}
