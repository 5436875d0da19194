/*
 * Builds a private chain of providers from one PortRouteServiceModule and uses it to fill in
 * SelectRouteActivity instances. The chain is built in initialize. A Retrofit builder, an OkHttp
 * client builder and an HttpLoggingInterceptor feed the OkHttpClient. The client and the Retrofit
 * builder feed the Retrofit instance, which feeds the PortRouteApi and then the HarbourPresenter
 * provider. That presenter provider is handed to a base-activity injector, and inject runs this
 * injector on the activity. Instances come only from Builder.build, which supplies a default
 * module if none was set.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.PortRouteServiceModule;
import com.android.jietian.seaeasily.di.network.PortRouteRetrofitProvider;
import com.android.jietian.seaeasily.di.network.PortRouteServiceProvider;
import com.android.jietian.seaeasily.http.api.PortRouteApi;
import com.android.jietian.seaeasily.presenter.HarbourPresenter;
import com.android.jietian.seaeasily.presenter.HarbourPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.SelectRouteActivity;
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
 * Wires the network stack and presenter into {@link SelectRouteActivity}.
 */
public final class SelectRouteComponent implements SelectRouteInjector {
    private Provider<Retrofit.Builder> retrofitBuilderProvider;
    private Provider<OkHttpClient.Builder> clientBuilderProvider;
    /**
     * Despite its name, this field provides the HttpLoggingInterceptor that is handed to the
     * client provider together with the client builder.
     */
    private Provider<HttpLoggingInterceptor> cacheStoreProvider;
    private Provider<OkHttpClient> clientProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<PortRouteApi> portRouteApiProvider;
    /**
     * This provider is not wrapped in ScopedProvider, unlike the network providers above, so this
     * component does not cache the presenters it hands out.
     */
    private Provider<HarbourPresenter> harbourPresenterProvider;
    private MembersInjector<BaseActivity<HarbourPresenter>> baseActivityMembersInjector;
    /**
     * This injector is the base-activity injector itself, reached through delegatingTo. No
     * injection beyond BaseActivity's is wired for this activity type.
     */
    private MembersInjector<SelectRouteActivity> selectRouteActivityMembersInjector;

    private SelectRouteComponent(Builder builder) {
        // This check runs only when JVM assertions are enabled. The only caller, build, passes
        // itself, so the value is never null on that path.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each factory is passed fields that were set on earlier lines, so moving
     * a line above one it depends on would pass null into that factory. ScopedProvider keeps the
     * first object each wrapped factory returns, so later calls get that same object back.
     */
    private void initialize(Builder builder) {
        retrofitBuilderProvider = ScopedProvider.create(RetrofitBuilderProvider.create(builder.selectRouteModule));
        clientBuilderProvider = ScopedProvider.create(HttpClientBuilderFactory.create(builder.selectRouteModule));
        cacheStoreProvider = ScopedProvider.create(CacheStoreFactory.create(builder.selectRouteModule));
        clientProvider = ScopedProvider.create(ClientProvider.create(builder.selectRouteModule, clientBuilderProvider, cacheStoreProvider));
        retrofitProvider = ScopedProvider.create(PortRouteRetrofitProvider.create(builder.selectRouteModule, retrofitBuilderProvider, clientProvider));
        portRouteApiProvider = ScopedProvider.create(PortRouteServiceProvider.create(builder.selectRouteModule, retrofitProvider));
        harbourPresenterProvider = HarbourPresenterFactory.create(MembersInjectors.noOp(), portRouteApiProvider);
        baseActivityMembersInjector = BaseActivityInjector.create(MembersInjectors.noOp(), harbourPresenterProvider);
        selectRouteActivityMembersInjector = MembersInjectors.delegatingTo(baseActivityMembersInjector);
    }

    @Override
    public void inject(SelectRouteActivity activity) {
        // A component can be reused for several activities. They then share its single
        // OkHttpClient, Retrofit and PortRouteApi.
        selectRouteActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private PortRouteServiceModule selectRouteModule;

        private Builder() {}

        /**
         * With no module set, a default PortRouteServiceModule is used, so build() never needs one
         * supplied.
         */
        public SelectRouteInjector build() {
            // The default is stored back into the builder. A second build call therefore reuses
            // this same module instance, but it gets a new component with new providers.
            if (selectRouteModule == null) {
                selectRouteModule = new PortRouteServiceModule();
            }
            return new SelectRouteComponent(this);
        }

        public Builder portRouteServiceModule(PortRouteServiceModule selectRouteModule) {
            // A null module is rejected at once, with the parameter name as the message. A later
            // call replaces the module, but only for components built after it.
            if (selectRouteModule == null) {
                throw new NullPointerException("selectRouteModule");
            }
            this.selectRouteModule = selectRouteModule;
            return this;
        }
    }
}
