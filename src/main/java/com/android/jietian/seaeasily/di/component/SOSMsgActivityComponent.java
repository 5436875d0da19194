package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.SosMsgRetrofitProvider;
import com.android.jietian.seaeasily.di.network.SosMsgServiceModule;
import com.android.jietian.seaeasily.di.network.SosMsgServiceProvider;
import com.android.jietian.seaeasily.http.api.SosApi2;
import com.android.jietian.seaeasily.presenter.SosActionPresenter;
import com.android.jietian.seaeasily.presenter.SosActionPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.sosmsg.SOSMsgActivity;

/**
 * Graph for SOSMsgActivity from a SosMsgServiceModule, producing a SosActionPresenter over
 * SosApi2.
 */
public final class SOSMsgActivityComponent implements SOSMsgInjector {
    private javax.a.a_2<f.l.a_2> dataSourceProvider;

    private javax.a.a_2<d.w.a_2> apiServiceProvider;

    private javax.a.a_2<d.b.a_2> hostProvider;

    private javax.a.a_2<d.w> repositoryProvider;

    private javax.a.a_2<f.l> useCaseProvider;

    private javax.a.a_2<SosApi2> requestServiceProvider;

    private javax.a.a_2<SosActionPresenter> presenterProvider;

    private c.a_2<BaseActivity<SosActionPresenter>> activityInjectorFactory;
    private c.a_2<SOSMsgActivity> activityInjector;

    /**
     * The assert only runs with assertions enabled; construction goes through build() only.
     */
    private SOSMsgActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Later factories consume fields set above them, so reordering would pass null providers.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                c.a.c_2.a(
                        RetrofitBuilderProvider.create(builder.sosMsgModule));

        this.apiServiceProvider =
                c.a.c_2.a(
                        HttpClientBuilderFactory.create(builder.sosMsgModule));

        this.hostProvider = c.a.c_2.a(CacheStoreFactory.create(builder.sosMsgModule));

        // apiServiceProvider and hostProvider must be set before this line.
        this.repositoryProvider =
                c.a.c_2.a(
                        ClientProvider.create(
                                builder.sosMsgModule, apiServiceProvider, hostProvider));

        // Built from the first provider and repositoryProvider; both must already be assigned.
        this.useCaseProvider =
                c.a.c_2.a(
                        SosMsgRetrofitProvider.create(builder.sosMsgModule,dataSourceProvider,repositoryProvider));

        this.requestServiceProvider =
                c.a.c_2.a(
                        SosMsgServiceProvider.create(
                                builder.sosMsgModule, useCaseProvider));

        // SosActionPresenter depends on requestServiceProvider, the end of the chain.
        this.presenterProvider =
                SosActionPresenterFactory.create(c.a.b_2.a(), requestServiceProvider);

        // The activity injector is layered on presenterProvider.
        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        c.a.b_2.a(), this.presenterProvider);


        this.activityInjector = c.a.b_2.a(this.activityInjectorFactory);
    }

    /**
     * Reuses the injector created in initialize.
     */
    @Override
    public void inject(SOSMsgActivity instance) {

        activityInjector.a(instance);
    }

    public static final class Builder {
        private SosMsgServiceModule sosMsgModule;

        private Builder() {
        }

        /**
         * Creates a default module when none was provided.
         */
        public SOSMsgInjector build() {
            if (sosMsgModule == null) {
                this.sosMsgModule = new SosMsgServiceModule();
            }
            return new SOSMsgActivityComponent(this);
        }

        /**
         * The exception message spells the name differently from the field, but it still reports a
         * null module here instead of at build().
         */
        public Builder setSosMsgModule(SosMsgServiceModule sosMsgModule) {
            if (sosMsgModule == null) {
                throw new NullPointerException("sOSMsgModule");
            }
            this.sosMsgModule = sosMsgModule;
            return this;
        }
    }
}
