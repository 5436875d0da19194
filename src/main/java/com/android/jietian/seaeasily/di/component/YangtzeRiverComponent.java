/*
 * Builds a private chain of providers from one BuoyServiceModule and uses it to fill in
 * YangtzeRiverActivity instances. In initialize, the Retrofit builder, the OkHttp client builder
 * and the HttpLoggingInterceptor lead to an OkHttpClient. The client leads to a Retrofit instance,
 * then a BuoyApi, then the RiverBuoyPresenter provider. Network-level providers are wrapped in
 * ScopedProvider, so each holds one object per component. The presenter provider feeds a
 * base-activity injector that inject applies to the activity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.BuoyServiceModule;
import com.android.jietian.seaeasily.di.network.BuoyRetrofitProvider;
import com.android.jietian.seaeasily.di.network.BuoyServiceProvider;
import com.android.jietian.seaeasily.http.api.BuoyApi;
import com.android.jietian.seaeasily.presenter.RiverBuoyPresenter;
import com.android.jietian.seaeasily.presenter.RiverBuoyPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.YangtzeRiverActivity;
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
 * Wires the network stack and presenter into {@link YangtzeRiverActivity}.
 */
public final class YangtzeRiverComponent implements YangtzeRiverInjector {
    private Provider<Retrofit.Builder> retrofitBuilderProvider;
    private Provider<OkHttpClient.Builder> clientBuilderProvider;
    /**
     * Despite its name, this field provides the HttpLoggingInterceptor that the client provider
     * receives.
     */
    private Provider<HttpLoggingInterceptor> cacheStoreProvider;
    private Provider<OkHttpClient> clientProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<BuoyApi> buoyApiProvider;
    /**
     * This provider is not wrapped in ScopedProvider, so this component does not cache the
     * presenter as it does the BuoyApi.
     */
    private Provider<RiverBuoyPresenter> riverBuoyPresenterProvider;
    private MembersInjector<BaseActivity<RiverBuoyPresenter>> baseActivityMembersInjector;
    private MembersInjector<YangtzeRiverActivity> yangtzeRiverActivityMembersInjector;

    private YangtzeRiverComponent(Builder builder) {
        // This check runs only when JVM assertions are enabled. build always passes the builder,
        // so it holds on that path.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The assignments must stay in this order, because each factory is handed providers assigned
     * above it. Moving the BuoyApi line before the Retrofit line would pass null. The module is
     * the one present when build ran, so later setter calls leave this component unchanged.
     */
    private void initialize(Builder builder) {
        retrofitBuilderProvider = ScopedProvider.create(RetrofitBuilderProvider.create(builder.yangtzeRiverModule));
        clientBuilderProvider = ScopedProvider.create(HttpClientBuilderFactory.create(builder.yangtzeRiverModule));
        cacheStoreProvider = ScopedProvider.create(CacheStoreFactory.create(builder.yangtzeRiverModule));
        clientProvider = ScopedProvider.create(ClientProvider.create(builder.yangtzeRiverModule, clientBuilderProvider, cacheStoreProvider));
        retrofitProvider = ScopedProvider.create(BuoyRetrofitProvider.create(builder.yangtzeRiverModule, retrofitBuilderProvider, clientProvider));
        buoyApiProvider = ScopedProvider.create(BuoyServiceProvider.create(builder.yangtzeRiverModule, retrofitProvider));
        riverBuoyPresenterProvider = RiverBuoyPresenterFactory.create(MembersInjectors.noOp(), buoyApiProvider);
        baseActivityMembersInjector = BaseActivityInjector.create(MembersInjectors.noOp(), riverBuoyPresenterProvider);
        yangtzeRiverActivityMembersInjector = MembersInjectors.delegatingTo(baseActivityMembersInjector);
    }

    @Override
    public void inject(YangtzeRiverActivity activity) {
        // All activities injected by this component share its one OkHttpClient, Retrofit and
        // BuoyApi. A second component has its own.
        yangtzeRiverActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private BuoyServiceModule yangtzeRiverModule;

        private Builder() {}

        /**
         * With no module set, a default BuoyServiceModule is used.
         */
        public YangtzeRiverInjector build() {
            // The default module is written back into the builder, so a second build shares that
            // module instance while creating fresh providers.
            if (yangtzeRiverModule == null) {
                yangtzeRiverModule = new BuoyServiceModule();
            }
            return new YangtzeRiverComponent(this);
        }

        public Builder buoyServiceModule(BuoyServiceModule yangtzeRiverModule) {
            // A null module is rejected immediately, with the parameter name as the message.
            // Calling again replaces the module for future builds.
            if (yangtzeRiverModule == null) {
                throw new NullPointerException("yangtzeRiverModule");
            }
            this.yangtzeRiverModule = yangtzeRiverModule;
            return this;
        }
    }
}
