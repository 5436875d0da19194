package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.MessageRegistryFactory;
import com.android.jietian.seaeasily.di.network.MessageServiceFactory;
import com.android.jietian.seaeasily.di.network.MessageServiceModule;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.WaterStationApi;
import com.android.jietian.seaeasily.presenter.RiverWaterStationPresenter;
import com.android.jietian.seaeasily.presenter.RiverWaterStationPresenter_Factory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.riverChannel.PortLevelActivity;

/**
 * Wires one activity's dependency graph from a single MessageServiceModule, created once per
 * component and shared by every provider below.
 */
public final class PortLevelActivityComponent implements PortLevelInjector {

    private javax.a.a_2<f.l.a_2> dataSourceProvider;

    private javax.a.a_2<d.w.a_2> apiServiceProvider;

    private javax.a.a_2<d.b.a_2> hostProvider;

    private javax.a.a_2<d.w> repositoryProvider;

    private javax.a.a_2<f.l> useCaseProvider;

    private javax.a.a_2<WaterStationApi> requestServiceProvider;

    private javax.a.a_2<RiverWaterStationPresenter> presenterProvider;

    private c.a_2<BaseActivity<RiverWaterStationPresenter>> activityInjectorFactory;
    private c.a_2<PortLevelActivity> activityInjector;

    /**
     * The assert is only checked when assertions are enabled; builder() and build() are the only
     * way in, so the builder is never null in practice.
     */
    private PortLevelActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order matters: each provider is handed the current field values of earlier ones,
     * so moving a line above its inputs would pass null into the factory.
     */
    private void initialize(final Builder builder) {

        this.dataSourceProvider =
                c.a.c_2.a(
                        RetrofitBuilderProvider.create(builder.portLevelModule));

        this.apiServiceProvider =
                c.a.c_2.a(
                        HttpClientBuilderFactory.create(builder.portLevelModule));

        this.hostProvider = c.a.c_2.a(CacheStoreFactory.create(builder.portLevelModule));

        // Needs apiServiceProvider and hostProvider already assigned; both come from the same
        // module instance as every other step.
        this.repositoryProvider =
                c.a.c_2.a(
                        ClientProvider.create(
                                builder.portLevelModule, apiServiceProvider, hostProvider));

        // Combines the first provider with repositoryProvider, so both must be set before this
        // line runs.
        this.useCaseProvider =
                c.a.c_2.a(
                        MessageRegistryFactory.create(builder.portLevelModule, dataSourceProvider, repositoryProvider));

        this.requestServiceProvider =
                c.a.c_2.a(
                        MessageServiceFactory.create(
                                builder.portLevelModule, useCaseProvider));

        // The presenter factory receives requestServiceProvider, so the whole network chain has to
        // be built before this point.
        this.presenterProvider =
                RiverWaterStationPresenter_Factory.create(c.a.b_2.a(), requestServiceProvider);

        // Built from presenterProvider, so the activity receives the presenter produced by the
        // chain above.
        this.activityInjectorFactory =
                BaseActivityInjector.create(
                        c.a.b_2.a(),
                        this.presenterProvider);


        this.activityInjector = c.a.b_2.a(this.activityInjectorFactory);
    }

    /**
     * Delegates to the injector assembled in initialize; calling it repeatedly simply injects
     * again into whatever instance is passed.
     */
    @Override
    public void inject(PortLevelActivity instance) {

        activityInjector.a(instance);
    }

    /**
     * Private constructor, so instances come only from builder(); the module is optional and falls
     * back to a default.
     */
    public static final class Builder {
        private MessageServiceModule portLevelModule;

        private Builder() {
        }

        /**
         * An unset module is replaced by a fresh default here, so build() never hands a null
         * module to the component.
         */
        public PortLevelInjector build() {
            if (portLevelModule == null) {
                this.portLevelModule = new MessageServiceModule();
            }
            return new PortLevelActivityComponent(this);
        }

        /**
         * Null is rejected immediately rather than at build(), so a caller cannot clear a module
         * that was already set.
         */
        public Builder setPortLevelModule(MessageServiceModule portLevelModule) {
            if (portLevelModule == null) {
                throw new NullPointerException("portLevelModule");
            }
            this.portLevelModule = portLevelModule;
            return this;
        }
    }
}
