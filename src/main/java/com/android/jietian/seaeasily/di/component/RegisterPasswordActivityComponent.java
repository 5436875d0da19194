package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.ContactAltRegistryFactory;
import com.android.jietian.seaeasily.di.network.ContactAltServiceFactory;
import com.android.jietian.seaeasily.di.network.ContactAltServiceModule;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.UserLoginApi;
import com.android.jietian.seaeasily.presenter.RegisterPresenter;
import com.android.jietian.seaeasily.presenter.RegisterPresenter_Factory;
import com.android.jietian.seaeasily.ui.activity.RegisterPasswordActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

/**
 * Graph for RegisterPasswordActivity from a ContactAltServiceModule; it shares UserLoginApi as its
 * request type with the login component but uses its own factories.
 */
public final class RegisterPasswordActivityComponent implements RegisterPasswordInjector {
    private javax.a.a_2<f.l.a_2> dataSourceProvider;

    private javax.a.a_2<d.w.a_2> apiServiceProvider;

    private javax.a.a_2<d.b.a_2> hostProvider;

    private javax.a.a_2<d.w> repositoryProvider;

    private javax.a.a_2<f.l> useCaseProvider;

    private javax.a.a_2<UserLoginApi> requestServiceProvider;

    private javax.a.a_2<RegisterPresenter> presenterProvider;

    private c.a_2<BaseActivity<RegisterPresenter>> activityInjectorFactory;
    private c.a_2<RegisterPasswordActivity> activityInjector;

    /**
     * The assert applies only with assertions enabled; builder() guarantees a non-null argument.
     */
    private RegisterPasswordActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Factories receive fields set by earlier lines, so these steps must keep their order or null
     * providers are passed in.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                c.a.c_2.a(
                        RetrofitBuilderProvider.create(builder.registerPasswordModule));

        this.apiServiceProvider =
                c.a.c_2.a(
                        HttpClientBuilderFactory.create(builder.registerPasswordModule));

        this.hostProvider = c.a.c_2.a(CacheStoreFactory.create(builder.registerPasswordModule));

        // Reads apiServiceProvider and hostProvider, which are assigned just above.
        this.repositoryProvider =
                c.a.c_2.a(
                        ClientProvider.create(
                                builder.registerPasswordModule, apiServiceProvider, hostProvider));

        // Needs both the first provider and repositoryProvider to be in place.
        this.useCaseProvider =
                c.a.c_2.a(
                        ContactAltRegistryFactory.create(builder.registerPasswordModule,dataSourceProvider,repositoryProvider));

        this.requestServiceProvider =
                c.a.c_2.a(
                        ContactAltServiceFactory.create(
                                builder.registerPasswordModule, useCaseProvider));

        // RegisterPresenter is created from requestServiceProvider, the last step of the network
        // chain.
        this.presenterProvider =
                RegisterPresenter_Factory.create(c.a.b_2.a(), requestServiceProvider);

        // The injector wraps presenterProvider so that the activity receives its presenter.
        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        c.a.b_2.a(), this.presenterProvider);


        this.activityInjector = c.a.b_2.a(this.activityInjectorFactory);
    }

    /**
     * Delegates to the injector built once for this component.
     */
    @Override
    public void inject(RegisterPasswordActivity instance) {

        activityInjector.a(instance);
    }

    public static final class Builder {
        private ContactAltServiceModule registerPasswordModule;

        private Builder() {
        }

        /**
         * Defaults the module when it was never set, so build() always has one.
         */
        public RegisterPasswordInjector build() {
            if (registerPasswordModule == null) {
                this.registerPasswordModule = new ContactAltServiceModule();
            }
            return new RegisterPasswordActivityComponent(this);
        }

        /**
         * Fails on null immediately rather than later inside initialize.
         */
        public Builder setRegisterPasswordModule(ContactAltServiceModule registerPasswordModule) {
            if (registerPasswordModule == null) {
                throw new NullPointerException("registerPasswordModule");
            }
            this.registerPasswordModule = registerPasswordModule;
            return this;
        }
    }
}
