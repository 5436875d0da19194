/*
 * Builds a private chain of providers from one RoleSelectServiceModule and uses it to fill in
 * UserRoleSelectActivity instances. In initialize, a Retrofit builder, an OkHttp client builder
 * and an HttpLoggingInterceptor come first. The client built from the latter two is combined with
 * the Retrofit builder into a Retrofit instance. That instance produces the RoleSelectApi, which
 * feeds the UserRoleInfoPresenter provider. The network-level providers are wrapped in
 * ScopedProvider, so each object is created once per component. The presenter provider is passed
 * to a base-activity injector, and inject runs that injector on the activity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.RoleSelectServiceModule;
import com.android.jietian.seaeasily.di.network.RoleSelectRetrofitProvider;
import com.android.jietian.seaeasily.di.network.RoleSelectServiceProvider;
import com.android.jietian.seaeasily.http.api.RoleSelectApi;
import com.android.jietian.seaeasily.presenter.UserRoleInfoPresenter;
import com.android.jietian.seaeasily.presenter.UserRoleInfoPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.UserRoleSelectActivity;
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
 * Wires the network stack and presenter into {@link UserRoleSelectActivity}.
 */
public final class UserRoleSelectComponent implements UserRoleSelectInjector {
    private Provider<Retrofit.Builder> retrofitBuilderProvider;
    private Provider<OkHttpClient.Builder> clientBuilderProvider;
    /**
     * Despite its name, this field provides the HttpLoggingInterceptor that is handed to the
     * client provider.
     */
    private Provider<HttpLoggingInterceptor> cacheStoreProvider;
    private Provider<OkHttpClient> clientProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<RoleSelectApi> roleSelectApiProvider;
    /**
     * This provider is not wrapped in ScopedProvider, so unlike the RoleSelectApi it is not cached
     * by this component.
     */
    private Provider<UserRoleInfoPresenter> userRoleInfoPresenterProvider;
    private MembersInjector<BaseActivity<UserRoleInfoPresenter>> baseActivityMembersInjector;
    /**
     * This injector delegates straight to the base-activity injector. Nothing beyond
     * BaseActivity's members is injected for this activity type here.
     */
    private MembersInjector<UserRoleSelectActivity> userRoleSelectActivityMembersInjector;

    private UserRoleSelectComponent(Builder builder) {
        // This check runs only when JVM assertions are enabled. The constructor is private and
        // called only by build with its own builder.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each line consumes providers set above it, so the sequence must stay bottom-up. For example,
     * the client provider needs clientBuilderProvider and cacheStoreProvider, and the Retrofit
     * provider then needs the client provider. The module used is whatever the builder held when
     * build ran.
     */
    private void initialize(Builder builder) {
        retrofitBuilderProvider = ScopedProvider.create(RetrofitBuilderProvider.create(builder.userRoleSelectModule));
        clientBuilderProvider = ScopedProvider.create(HttpClientBuilderFactory.create(builder.userRoleSelectModule));
        cacheStoreProvider = ScopedProvider.create(CacheStoreFactory.create(builder.userRoleSelectModule));
        clientProvider = ScopedProvider.create(ClientProvider.create(builder.userRoleSelectModule, clientBuilderProvider, cacheStoreProvider));
        retrofitProvider = ScopedProvider.create(RoleSelectRetrofitProvider.create(builder.userRoleSelectModule, retrofitBuilderProvider, clientProvider));
        roleSelectApiProvider = ScopedProvider.create(RoleSelectServiceProvider.create(builder.userRoleSelectModule, retrofitProvider));
        userRoleInfoPresenterProvider = UserRoleInfoPresenterFactory.create(MembersInjectors.noOp(), roleSelectApiProvider);
        baseActivityMembersInjector = BaseActivityInjector.create(MembersInjectors.noOp(), userRoleInfoPresenterProvider);
        userRoleSelectActivityMembersInjector = MembersInjectors.delegatingTo(baseActivityMembersInjector);
    }

    @Override
    public void inject(UserRoleSelectActivity activity) {
        // Activities injected through one component share that component's cached OkHttpClient,
        // Retrofit and RoleSelectApi.
        userRoleSelectActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private RoleSelectServiceModule userRoleSelectModule;

        private Builder() {}

        /**
         * With no module set, a default RoleSelectServiceModule is used.
         */
        public UserRoleSelectInjector build() {
            // The fallback module is stored in the builder. A second build therefore reuses the
            // same module instance, but it gets a separate component with new providers.
            if (userRoleSelectModule == null) {
                userRoleSelectModule = new RoleSelectServiceModule();
            }
            return new UserRoleSelectComponent(this);
        }

        public Builder roleSelectServiceModule(RoleSelectServiceModule userRoleSelectModule) {
            // A null module throws at once, with the parameter name as the message. A later call
            // replaces the module for later builds only.
            if (userRoleSelectModule == null) {
                throw new NullPointerException("userRoleSelectModule");
            }
            this.userRoleSelectModule = userRoleSelectModule;
            return this;
        }
    }
}
