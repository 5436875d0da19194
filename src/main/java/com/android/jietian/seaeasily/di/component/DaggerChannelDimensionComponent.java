package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ChannelDimensionModule;
import com.android.jietian.seaeasily.di.network.ChannelDimensionRetrofitFactory;
import com.android.jietian.seaeasily.di.network.ChannelDimensionServiceFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.RiverSdApi;
import com.android.jietian.seaeasily.presenter.RiverSdPresenter;
import com.android.jietian.seaeasily.presenter.RiverSdPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.riverChannel.ChannelDimensionActivity;

/**
 * Builds the graph for ChannelDimensionActivity at construction time; every network provider
 * shares the single module from the builder.
 */
public final class DaggerChannelDimensionComponent implements ChannelDimensionInjector {
  private c.a_2<ChannelDimensionActivity> activityInjector;

  private c.a_2<BaseActivity<RiverSdPresenter>> baseInjector;

  private javax.a.a_2<RiverSdPresenter> presenterProvider;
  private javax.a.a_2<RiverSdApi> apiServiceProvider;

  private javax.a.a_2<f.l> apiRetrofitProvider;

  private javax.a.a_2<d.w> okHttpProvider;

  private javax.a.a_2<d.w.a_2> interceptorProvider;

  private javax.a.a_2<d.b.a_2> cacheProvider;

  private javax.a.a_2<f.l.a_2> retrofitProvider;

  private DaggerChannelDimensionComponent(Builder builder) {
    // Java asserts are skipped unless enabled, so this does not guard a null builder in a normal
    // run.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keep this order: later create calls take the fields assigned earlier, and an assignment moved
   * below its use would hand them null.
   */
  private void initialize(final Builder builder) {

    this.retrofitProvider =
        c.a.c_2.a(
            RetrofitBuilderProvider.create(
                builder.module));

    this.interceptorProvider =
        c.a.c_2.a(
            HttpClientBuilderFactory.create(
                builder.module));

    this.cacheProvider =
        c.a.c_2.a(
            CacheStoreFactory.create(
                builder.module));

    // Takes interceptorProvider and cacheProvider, so both must be assigned first.
    this.okHttpProvider =
        c.a.c_2.a(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Needs both the builder provider and the client provider set above.
    this.apiRetrofitProvider =
        c.a.c_2.a(
            ChannelDimensionRetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        c.a.c_2.a(
            ChannelDimensionServiceFactory.create(
                builder.module, apiRetrofitProvider));

    // Depends on apiServiceProvider, the last step of the network chain.
    this.presenterProvider =
      (RiverSdPresenterFactory.create(c.a.b_2.a(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(c.a.b_2.a(),
      presenterProvider);
    // Wraps baseInjector and must come after it; inject uses this field.
    this.activityInjector =  c.a.b_2.a(baseInjector);
  }

  @Override
  public void inject(ChannelDimensionActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    private ChannelDimensionModule module;

    private Builder() {}

    public ChannelDimensionInjector build() {
      // Supplies a default module when none was set, so initialize always sees a non-null module.
      if (module == null) {
        this.module = new ChannelDimensionModule();
      }
      return new DaggerChannelDimensionComponent(this);
    }

    public Builder setModule(ChannelDimensionModule module) {
      // Passing null is refused with an error; only leaving the module unset gives the default.
      if (module == null) {
        throw new NullPointerException("channelDimensionModule");
      }
      this.module = module;
      return this;
    }
  }
}
