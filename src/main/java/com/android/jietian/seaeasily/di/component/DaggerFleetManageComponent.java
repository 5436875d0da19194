package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.FleetManageModule;
import com.android.jietian.seaeasily.di.network.FleetManageRetrofitFactory;
import com.android.jietian.seaeasily.di.network.FleetManageServiceFactory;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.FleetGroupApi;
import com.android.jietian.seaeasily.presenter.FleetListPresenter;
import com.android.jietian.seaeasily.presenter.FleetListPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.fleet.FleetManageActivity;

/**
 * Builds the graph for FleetManageActivity when constructed; every network provider reads from the
 * builder's single module.
 */
public final class DaggerFleetManageComponent implements FleetManageInjector {
  private c.a_2<FleetManageActivity> activityInjector;

  private c.a_2<BaseActivity<FleetListPresenter>> baseInjector;

  private javax.a.a_2<FleetListPresenter> presenterProvider;
  private javax.a.a_2<FleetGroupApi> apiServiceProvider;

  private javax.a.a_2<f.l> apiRetrofitProvider;

  private javax.a.a_2<d.w> okHttpProvider;

  private javax.a.a_2<d.w.a_2> interceptorProvider;

  private javax.a.a_2<d.b.a_2> cacheProvider;

  private javax.a.a_2<f.l.a_2> retrofitProvider;

  private DaggerFleetManageComponent(Builder builder) {
    // Java asserts are skipped unless enabled, so this does not guard a normal run.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keep this order: each field is handed to later create calls, and an assignment placed after
   * its use would pass null.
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

    // Takes interceptorProvider and cacheProvider, so both must be set first.
    this.okHttpProvider =
        c.a.c_2.a(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Combines retrofitProvider and okHttpProvider from the steps above.
    this.apiRetrofitProvider =
        c.a.c_2.a(
            FleetManageRetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
            c.a.c_2.a(
                    FleetManageServiceFactory.create(
                            builder.module, apiRetrofitProvider));

    // Depends on apiServiceProvider, the end of the network chain.
    this.presenterProvider =
            (FleetListPresenterFactory.create(c.a.b_2.a(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(c.a.b_2.a(),
            presenterProvider);
    // Wraps baseInjector and is therefore assigned last; inject uses this field.
    this.activityInjector =  c.a.b_2.a(baseInjector);
  }

  @Override
  public void inject(FleetManageActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    private FleetManageModule module;

    private Builder() {}

    public FleetManageInjector build() {
      // Supplies a default module when none was given.
      if (module == null) {
        this.module = new FleetManageModule();
      }
      return new DaggerFleetManageComponent(this);
    }

    public Builder setModule(FleetManageModule module) {
      // An explicit null is refused with an error; only an unset module gets the default.
      if (module == null) {
        throw new NullPointerException("fleetManageModule");
      }
      this.module = module;
      return this;
    }
  }
}
