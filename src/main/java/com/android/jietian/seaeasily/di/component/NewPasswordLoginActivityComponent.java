/*
 * Builds the dependency graph that gives a NewPasswordLoginActivity a LoginPresenter2 backed by
 * UserLoginApi. The Builder holds one ContactServiceModule, and initialize() links scoped
 * providers in dependency order. A Retrofit.Builder, an OkHttpClient.Builder and an
 * HttpLoggingInterceptor lead to an OkHttpClient, then to a Retrofit from ContactRegistryFactory,
 * then to the UserLoginApi from ContactServiceFactory. UserPresenterFactory turns that API
 * provider into presenters, and BaseActivityInjector puts a presenter into the activity when
 * inject() runs. Another component in this package also serves UserLoginApi, but it holds its own
 * providers, so no scoped instance is shared between the two.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.ContactRegistryFactory;
import com.android.jietian.seaeasily.di.network.ContactServiceFactory;
import com.android.jietian.seaeasily.di.network.ContactServiceModule;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.UserLoginApi;
import com.android.jietian.seaeasily.presenter.LoginPresenter2;
import com.android.jietian.seaeasily.presenter.UserPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class NewPasswordLoginActivityComponent implements NewPasswordLoginInjector {
    /**
     * Scoped; ContactRegistryFactory reads it together with the client provider.
     */
    private Provider<Retrofit.Builder> dataSourceProvider;

    private Provider<OkHttpClient.Builder> apiServiceProvider;

    private Provider<HttpLoggingInterceptor> hostProvider;

    /**
     * Combines the two providers above. Both must already be assigned when ClientProvider.create
     * runs.
     */
    private Provider<OkHttpClient> repositoryProvider;

    private Provider<Retrofit> useCaseProvider;

    private Provider<UserLoginApi> requestServiceProvider;

    private Provider<LoginPresenter2> presenterProvider;

    private MembersInjector<BaseActivity<LoginPresenter2>> activityInjectorFactory;
    private MembersInjector<NewPasswordLoginActivity> activityInjector;

    /**
     * The assert applies only when assertions are on. Builder.build() is the only caller.
     */
    private NewPasswordLoginActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order is required: each factory gets the field value as it stands at that moment, so a later
     * assignment would reach it as null.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                ScopedProvider.create(
                        RetrofitBuilderProvider.create(builder.psdLoginModule));

        this.apiServiceProvider =
                ScopedProvider.create(
                        HttpClientBuilderFactory.create(builder.psdLoginModule));

        this.hostProvider = ScopedProvider.create(CacheStoreFactory.create(builder.psdLoginModule));

        this.repositoryProvider =
                ScopedProvider.create(
                        ClientProvider.create(
                                builder.psdLoginModule, apiServiceProvider, hostProvider));

        // The Retrofit is built from the shared Retrofit.Builder and OkHttpClient. Scoping means
        // every UserLoginApi from this component sits on one Retrofit.
        this.useCaseProvider =
                ScopedProvider.create(
                        ContactRegistryFactory.create(builder.psdLoginModule,dataSourceProvider,repositoryProvider));

        this.requestServiceProvider =
                ScopedProvider.create(
                        ContactServiceFactory.create(
                                builder.psdLoginModule, useCaseProvider));

        // Not scoped, so this component stores no presenter itself; instance reuse depends on
        // UserPresenterFactory. noOp() leaves the presenter's own members uninjected here.
        this.presenterProvider =
                UserPresenterFactory.create(MembersInjectors.noOp(), requestServiceProvider);

        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        MembersInjectors.noOp(), this.presenterProvider);


        // delegatingTo narrows the BaseActivity injector to NewPasswordLoginActivity without extra
        // work.
        this.activityInjector = MembersInjectors.delegatingTo(this.activityInjectorFactory);
    }

    @Override
    public void inject(NewPasswordLoginActivity instance) {

        activityInjector.injectMembers(instance);
    }

    public static final class Builder {
        private ContactServiceModule psdLoginModule;

        private Builder() {
        }

        /**
         * Uses a default ContactServiceModule when none was set. Every call builds a fresh
         * component, so two calls give two independent sets of scoped network objects.
         */
        public NewPasswordLoginInjector build() {
            if (psdLoginModule == null) {
                this.psdLoginModule = new ContactServiceModule();
            }
            return new NewPasswordLoginActivityComponent(this);
        }

        /**
         * Throws on null so that an unset module can come only from build()'s default. Returns
         * this for chaining.
         */
        public Builder contactServiceModule(ContactServiceModule psdLoginModule) {
            if (psdLoginModule == null) {
                throw new NullPointerException("psdLoginModule");
            }
            this.psdLoginModule = psdLoginModule;
            return this;
        }
    }
}
