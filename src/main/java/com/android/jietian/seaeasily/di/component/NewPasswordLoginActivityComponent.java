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

/**
 * Same wiring as the other activity components, but driven by a ContactServiceModule and ending in
 * a LoginPresenter2.
 */
public final class NewPasswordLoginActivityComponent implements NewPasswordLoginInjector {
    private javax.a.a_2<f.l.a_2> dataSourceProvider;

    private javax.a.a_2<d.w.a_2> apiServiceProvider;

    private javax.a.a_2<d.b.a_2> hostProvider;

    private javax.a.a_2<d.w> repositoryProvider;

    private javax.a.a_2<f.l> useCaseProvider;

    private javax.a.a_2<UserLoginApi> requestServiceProvider;

    private javax.a.a_2<LoginPresenter2> presenterProvider;

    private c.a_2<BaseActivity<LoginPresenter2>> activityInjectorFactory;
    private c.a_2<NewPasswordLoginActivity> activityInjector;

    /**
     * The assert only runs with assertions enabled; builder() always supplies a non-null builder.
     */
    private NewPasswordLoginActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Providers must be assigned in this order, because each factory call reads fields set by
     * earlier lines; reordering passes null.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                c.a.c_2.a(
                        RetrofitBuilderProvider.create(builder.psdLoginModule));

        this.apiServiceProvider =
                c.a.c_2.a(
                        HttpClientBuilderFactory.create(builder.psdLoginModule));

        this.hostProvider = c.a.c_2.a(CacheStoreFactory.create(builder.psdLoginModule));

        // Depends on apiServiceProvider and hostProvider, which must already be assigned above.
        this.repositoryProvider =
                c.a.c_2.a(
                        ClientProvider.create(
                                builder.psdLoginModule, apiServiceProvider, hostProvider));

        // Takes both the first provider and repositoryProvider, so it must follow both
        // assignments.
        this.useCaseProvider =
                c.a.c_2.a(
                        ContactRegistryFactory.create(builder.psdLoginModule,dataSourceProvider,repositoryProvider));

        this.requestServiceProvider =
                c.a.c_2.a(
                        ContactServiceFactory.create(
                                builder.psdLoginModule, useCaseProvider));

        // The presenter depends on requestServiceProvider, which completes the network chain for
        // the login API.
        this.presenterProvider =
                UserPresenterFactory.create(c.a.b_2.a(), requestServiceProvider);

        // Wraps presenterProvider so that injecting the activity also supplies its
        // LoginPresenter2.
        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        c.a.b_2.a(), this.presenterProvider);


        this.activityInjector = c.a.b_2.a(this.activityInjectorFactory);
    }

    /**
     * Reuses the injector built once in initialize for every call.
     */
    @Override
    public void inject(NewPasswordLoginActivity instance) {

        activityInjector.a(instance);
    }

    public static final class Builder {
        private ContactServiceModule psdLoginModule;

        private Builder() {
        }

        /**
         * Falls back to a new default module when none was set, so the component is always built
         * with a non-null module.
         */
        public NewPasswordLoginInjector build() {
            if (psdLoginModule == null) {
                this.psdLoginModule = new ContactServiceModule();
            }
            return new NewPasswordLoginActivityComponent(this);
        }

        /**
         * Throws at once on null, so an already-set module cannot be overwritten with null.
         */
        public Builder setPsdLoginModule(ContactServiceModule psdLoginModule) {
            if (psdLoginModule == null) {
                throw new NullPointerException("psdLoginModule");
            }
            this.psdLoginModule = psdLoginModule;
            return this;
        }
    }
}
