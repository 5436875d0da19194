package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.UserRegistryFactory;
import com.android.jietian.seaeasily.di.network.UserServiceFactory;
import com.android.jietian.seaeasily.di.network.UserServiceModule;
import com.android.jietian.seaeasily.http.api.TimedVerCodeApi;
import com.android.jietian.seaeasily.presenter.SmsCodePresenter;
import com.android.jietian.seaeasily.presenter.SmsCodePresenterFactory;
import com.android.jietian.seaeasily.ui.activity.RegisterSimpleActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

/**
 * Graph for RegisterSimpleActivity from a UserServiceModule, producing an SmsCodePresenter over
 * TimedVerCodeApi.
 */
public final class RegisterSimpleActivityComponent implements RegisterSimpleInjector {
    private javax.a.a_2<f.l.a_2> dataSourceProvider;

    private javax.a.a_2<d.w.a_2> apiServiceProvider;

    private javax.a.a_2<d.b.a_2> hostProvider;

    private javax.a.a_2<d.w> repositoryProvider;

    private javax.a.a_2<f.l> useCaseProvider;

    private javax.a.a_2<TimedVerCodeApi> requestServiceProvider;

    private javax.a.a_2<SmsCodePresenter> presenterProvider;

    private c.a_2<BaseActivity<SmsCodePresenter>> activityInjectorFactory;
    private c.a_2<RegisterSimpleActivity> activityInjector;

    /**
     * The assert is checked only with assertions enabled; the builder is the sole caller.
     */
    private RegisterSimpleActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each factory takes earlier fields as inputs, so the order below must be preserved.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                c.a.c_2.a(
                        RetrofitBuilderProvider.create(builder.registerSimpleModule));

        this.apiServiceProvider =
                c.a.c_2.a(
                        HttpClientBuilderFactory.create(builder.registerSimpleModule));

        this.hostProvider = c.a.c_2.a(CacheStoreFactory.create(builder.registerSimpleModule));

        // Depends on apiServiceProvider and hostProvider already being assigned.
        this.repositoryProvider =
                c.a.c_2.a(
                        ClientProvider.create(
                                builder.registerSimpleModule, apiServiceProvider, hostProvider));

        // Takes the first provider and repositoryProvider, so it must follow both.
        this.useCaseProvider =
                c.a.c_2.a(
                        UserRegistryFactory.create(builder.registerSimpleModule,dataSourceProvider,repositoryProvider));

        this.requestServiceProvider =
                c.a.c_2.a(
                        UserServiceFactory.create(
                                builder.registerSimpleModule, useCaseProvider));

        // The presenter is built from requestServiceProvider, which has to exist first.
        this.presenterProvider =
                SmsCodePresenterFactory.create(c.a.b_2.a(), requestServiceProvider);

        // Wraps presenterProvider so that injecting the activity supplies the SmsCodePresenter.
        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        c.a.b_2.a(), this.presenterProvider);


        this.activityInjector = c.a.b_2.a(this.activityInjectorFactory);
    }

    /**
     * Forwards to the prebuilt injector.
     */
    @Override
    public void inject(RegisterSimpleActivity instance) {

        activityInjector.a(instance);
    }

    public static final class Builder {
        private UserServiceModule registerSimpleModule;

        private Builder() {
        }

        /**
         * A default UserServiceModule is created if the caller set none.
         */
        public RegisterSimpleInjector build() {
            if (registerSimpleModule == null) {
                this.registerSimpleModule = new UserServiceModule();
            }
            return new RegisterSimpleActivityComponent(this);
        }

        /**
         * Null is rejected at set time, so a valid module cannot be replaced by null.
         */
        public Builder setRegisterSimpleModule(UserServiceModule registerSimpleModule) {
            if (registerSimpleModule == null) {
                throw new NullPointerException("registerSimpleModule");
            }
            this.registerSimpleModule = registerSimpleModule;
            return this;
        }
    }
}
