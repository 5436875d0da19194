/*
 * Builds a private chain of providers from one RoleListServiceModule and uses it to fill in
 * UserRoleActivity instances. In initialize, an OkHttpClient is assembled from a client builder
 * and an HttpLoggingInterceptor. Together with a Retrofit builder, it produces the Retrofit
 * instance, the RoleListApi and finally the UserRolePresenter provider. The network-level
 * providers are wrapped in ScopedProvider, so each keeps one object per component. The presenter
 * provider is given to a base-activity injector, which inject applies to each activity passed in.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.RoleListServiceModule;
import com.android.jietian.seaeasily.di.network.RoleListRetrofitProvider;
import com.android.jietian.seaeasily.di.network.RoleListServiceProvider;
import com.android.jietian.seaeasily.http.api.RoleListApi;
import com.android.jietian.seaeasily.presenter.UserRolePresenter;
import com.android.jietian.seaeasily.presenter.UserRolePresenterFactory;
import com.android.jietian.seaeasily.ui.activity.UserRoleActivity;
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
 * Wires the network stack and presenter into {@link UserRoleActivity}.
 */
public final class UserRoleComponent implements UserRoleInjector {
    private Provider<Retrofit.Builder> retrofitBuilderProvider;
    private Provider<OkHttpClient.Builder> clientBuilderProvider;
    /**
     * Despite its name, this field provides the HttpLoggingInterceptor that the client provider
     * combines with the client builder.
     */
    private Provider<HttpLoggingInterceptor> cacheStoreProvider;
    private Provider<OkHttpClient> clientProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<RoleListApi> roleListApiProvider;
    /**
     * This provider is not wrapped in ScopedProvider, unlike the RoleListApi provider, so no
     * single presenter is kept here.
     */
    private Provider<UserRolePresenter> userRolePresenterProvider;
    private MembersInjector<BaseActivity<UserRolePresenter>> baseActivityMembersInjector;
    private MembersInjector<UserRoleActivity> userRoleActivityMembersInjector;

    private UserRoleComponent(Builder builder) {
        // This check runs only when JVM assertions are enabled. build always supplies the builder,
        // so it is non-null on that path.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters because each factory receives providers assigned on earlier lines. If the
     * RoleListApi line were moved above the Retrofit line, it would receive null. The module is
     * fixed at build time, and later builder calls do not reach this component.
     */
    private void initialize(Builder builder) {
        retrofitBuilderProvider = ScopedProvider.create(RetrofitBuilderProvider.create(builder.userRoleModule));
        clientBuilderProvider = ScopedProvider.create(HttpClientBuilderFactory.create(builder.userRoleModule));
        cacheStoreProvider = ScopedProvider.create(CacheStoreFactory.create(builder.userRoleModule));
        clientProvider = ScopedProvider.create(ClientProvider.create(builder.userRoleModule, clientBuilderProvider, cacheStoreProvider));
        retrofitProvider = ScopedProvider.create(RoleListRetrofitProvider.create(builder.userRoleModule, retrofitBuilderProvider, clientProvider));
        roleListApiProvider = ScopedProvider.create(RoleListServiceProvider.create(builder.userRoleModule, retrofitProvider));
        userRolePresenterProvider = UserRolePresenterFactory.create(MembersInjectors.noOp(), roleListApiProvider);
        baseActivityMembersInjector = BaseActivityInjector.create(MembersInjectors.noOp(), userRolePresenterProvider);
        userRoleActivityMembersInjector = MembersInjectors.delegatingTo(baseActivityMembersInjector);
    }

    @Override
    public void inject(UserRoleActivity activity) {
        // One component can inject many activities. They then share its single OkHttpClient,
        // Retrofit and RoleListApi.
        userRoleActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private RoleListServiceModule userRoleModule;

        private Builder() {}

        /**
         * With no module set, a default RoleListServiceModule is used.
         */
        public UserRoleInjector build() {
            // The default is saved into the builder, so a later build reuses that module instance
            // but creates new providers.
            if (userRoleModule == null) {
                userRoleModule = new RoleListServiceModule();
            }
            return new UserRoleComponent(this);
        }

        public Builder roleListServiceModule(RoleListServiceModule userRoleModule) {
            // A null module is rejected immediately, with the parameter name as the message. A
            // later call swaps the module for subsequent builds.
            if (userRoleModule == null) {
                throw new NullPointerException("userRoleModule");
            }
            this.userRoleModule = userRoleModule;
            return this;
        }
    }
}
