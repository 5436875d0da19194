package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.SyncRegistryFactory;
import com.android.jietian.seaeasily.di.network.SyncServiceFactory;
import com.android.jietian.seaeasily.di.network.SyncServiceModule;
import com.android.jietian.seaeasily.http.api.VerCodeApi2;
import com.android.jietian.seaeasily.presenter.CaptchaPresenter;
import com.android.jietian.seaeasily.presenter.CaptchaPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.RegisterActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

/**
 * Wiring for RegisterActivity driven by a SyncServiceModule; it produces a CaptchaPresenter backed
 * by VerCodeApi2.
 */
public final class RegisterActivityComponent implements RegisterInjector {

    private javax.a.a_2<f.l.a_2> dataSourceProvider;

    private javax.a.a_2<d.w.a_2> apiServiceProvider;

    private javax.a.a_2<d.b.a_2> hostProvider;

    private javax.a.a_2<d.w> repositoryProvider;

    private javax.a.a_2<f.l> useCaseProvider;

    private javax.a.a_2<VerCodeApi2> requestServiceProvider;

    private javax.a.a_2<CaptchaPresenter> presenterProvider;

    private c.a_2<BaseActivity<CaptchaPresenter>> activityInjectorFactory;
    private c.a_2<RegisterActivity> activityInjector;

    /**
     * The assert only checks with assertions enabled; construction is possible only through the
     * builder.
     */
    private RegisterActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order is load-bearing: later factories read fields assigned by earlier lines, and a reorder
     * would hand them null.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                c.a.c_2.a(
                        RetrofitBuilderProvider.create(builder.registerModule));

        this.apiServiceProvider =
                c.a.c_2.a(
                        HttpClientBuilderFactory.create(builder.registerModule));

        this.hostProvider =
                c.a.c_2.a(CacheStoreFactory.create(builder.registerModule));

        // apiServiceProvider and hostProvider must be assigned before this call reads them.
        this.repositoryProvider =
                c.a.c_2.a(
                        ClientProvider.create(
                                builder.registerModule, this.apiServiceProvider, this.hostProvider));

        // Consumes the first provider and repositoryProvider, so it depends on both having been
        // set.
        this.useCaseProvider =
                c.a.c_2.a(
                        SyncRegistryFactory.create(builder.registerModule, dataSourceProvider, repositoryProvider));

        this.requestServiceProvider =
                c.a.c_2.a(
                        SyncServiceFactory.create(
                                builder.registerModule, useCaseProvider));

        // CaptchaPresenter is built from requestServiceProvider, so the network chain must already
        // be complete.
        this.presenterProvider =
                CaptchaPresenterFactory.create(c.a.b_2.a(), requestServiceProvider);

        // Layers the activity injector over presenterProvider.
        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        c.a.b_2.a(), this.presenterProvider);


        this.activityInjector = c.a.b_2.a(this.activityInjectorFactory);
    }

    /**
     * Uses the single injector instance created in initialize.
     */
    @Override
    public void inject(RegisterActivity instance) {
        activityInjector.a(instance);
    }

    public static final class Builder {
        private SyncServiceModule registerModule;

        private Builder() {
        }

        /**
         * Supplies a default SyncServiceModule when none was set.
         */
        public RegisterInjector build() {
            if (registerModule == null) {
                this.registerModule = new SyncServiceModule();
            }
            return new RegisterActivityComponent(this);
        }

        /**
         * Null fails fast here so build() never sees it.
         */
        public Builder setRegisterModule(SyncServiceModule registerModule) {
            if (registerModule == null) {
                throw new NullPointerException("registerModule");
            }
            this.registerModule = registerModule;
            return this;
        }
    }
}
