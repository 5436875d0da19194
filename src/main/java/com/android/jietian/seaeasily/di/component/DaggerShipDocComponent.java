package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.FleetDocModule;
import com.android.jietian.seaeasily.di.network.FleetDocRetrofitFactory;
import com.android.jietian.seaeasily.di.network.FleetDocServiceFactory;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.FleetShipSaveApi;
import com.android.jietian.seaeasily.presenter.SaveFleetShipPresenter;
import com.android.jietian.seaeasily.presenter.SaveFleetShipPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.fleet.ShipDocActivity;

/**
 * Builds the graph for ShipDocActivity on construction; all network providers share the single
 * module from the builder.
 */
public final class DaggerShipDocComponent implements ShipDocInjector {
  private c.a_2<ShipDocActivity> activityInjector;

  private c.a_2<BaseActivity<SaveFleetShipPresenter>> baseInjector;

  private javax.a.a_2<SaveFleetShipPresenter> presenterProvider;
  private javax.a.a_2<FleetShipSaveApi> apiServiceProvider;

  private javax.a.a_2<f.l> apiRetrofitProvider;

  private javax.a.a_2<d.w> okHttpProvider;

  private javax.a.a_2<d.w.a_2> interceptorProvider;

  private javax.a.a_2<d.b.a_2> cacheProvider;

  private javax.a.a_2<f.l.a_2> retrofitProvider;

  private DaggerShipDocComponent(Builder builder) {
    // Only checked with Java assertions enabled; otherwise a null builder fails inside initialize.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments follow dependency order: later create calls receive earlier fields, so reordering
   * would pass null.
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

    // Uses interceptorProvider and cacheProvider, so both must precede it.
    this.okHttpProvider =
        c.a.c_2.a(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Requires retrofitProvider and okHttpProvider already assigned.
    this.apiRetrofitProvider =
        c.a.c_2.a(
            FleetDocRetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
            c.a.c_2.a(
                    FleetDocServiceFactory.create(
                            builder.module, apiRetrofitProvider));

    // Needs apiServiceProvider, built from the network chain above.
    this.presenterProvider =
            (SaveFleetShipPresenterFactory.create(c.a.b_2.a(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(c.a.b_2.a(),
            presenterProvider);
    // Built from baseInjector, so it comes last; inject depends on it.
    this.activityInjector =  c.a.b_2.a(baseInjector);
  }

  @Override
  public void inject(ShipDocActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    private FleetDocModule module;

    private Builder() {}

    public ShipDocInjector build() {
      // Creates a default module if setModule was not called, so initialize never sees null.
      if (module == null) {
        this.module = new FleetDocModule();
      }
      return new DaggerShipDocComponent(this);
    }

    public Builder setModule(FleetDocModule module) {
      // Null is rejected with an error instead of falling back to the default.
      if (module == null) {
        throw new NullPointerException("fleetDocModule");
      }
      this.module = module;
      return this;
    }
  }
}
