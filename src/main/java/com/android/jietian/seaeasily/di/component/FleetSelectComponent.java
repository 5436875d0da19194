package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.FleetSelectApiFactory;
import com.android.jietian.seaeasily.di.network.FleetSelectModule;
import com.android.jietian.seaeasily.di.network.FleetSelectRetrofitFactory;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.ShipFleetGroupApi;
import com.android.jietian.seaeasily.presenter.FleetPresenter;
import com.android.jietian.seaeasily.presenter.FleetPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.fleet.FleetSelectActivity;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class FleetSelectComponent implements FleetSelectInjector {
  private Provider<f.l.a_2> repositoryProvider;

  private Provider<d.w.a_2> contextProvider;

  private Provider<d.b.a_2> preferencesProvider;

  private Provider<d.w> cacheProvider;

  private Provider<f.l> fleetServiceProvider;

  private Provider<ShipFleetGroupApi> apiProvider;

  private Provider<FleetPresenter> presenterProvider;

  private MembersInjector<BaseActivity<FleetPresenter>> baseInjectorProvider;

  private MembersInjector<FleetSelectActivity> injectorProvider;

  private FleetSelectComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are built in dependency order: each one is handed the providers created above it, so
   * moving a step up would pass a still-null field.
   */
  private void initialize(final Builder builder) {

    this.repositoryProvider =
        c.a.c_2.a(RetrofitBuilderProvider.create(builder.fleetSelectModule));

    this.contextProvider =
        c.a.c_2.a(HttpClientBuilderFactory.create(builder.fleetSelectModule));

    this.preferencesProvider =
        c.a.c_2.a(CacheStoreFactory.create(builder.fleetSelectModule));

    // Takes the two providers above it, so those must already be assigned here.
    this.cacheProvider =
        c.a.c_2.a(ClientProvider.create(builder.fleetSelectModule,
            contextProvider,
            preferencesProvider));

    // Needs both repositoryProvider and cacheProvider, so it is created after them.
    this.fleetServiceProvider =
        c.a.c_2.a(
            FleetSelectRetrofitFactory.create(builder.fleetSelectModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        c.a.c_2.a(FleetSelectApiFactory.create(builder.fleetSelectModule,
            fleetServiceProvider));

    // Not wrapped in c.a.c_2.a, unlike the network providers above it, so each get() goes through
    // the factory again.
    this.presenterProvider =
        FleetPresenterFactory.create(MembersInjectors.<FleetPresenter>noOp(), apiProvider);

    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // Delegates to the base injector, so this activity only gets the members that the base
    // injector sets.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(FleetSelectActivity activity) {
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private FleetSelectModule fleetSelectModule;

    private Builder() {
    }

    /**
     * Falls back to a default FleetSelectModule when none was set, so build() works without
     * calling the setter.
     */
    public FleetSelectInjector build() {
      if (fleetSelectModule == null) {
        this.fleetSelectModule = new FleetSelectModule();
      }
      return new FleetSelectComponent(this);
    }

    /**
     * Rejects null up front so that build() never replaces an explicit module with the default.
     */
    public Builder setFleetSelectModule(FleetSelectModule fleetSelectModule) {
      if (fleetSelectModule == null) {
        throw new NullPointerException("fleetSelectModule");
      }
      this.fleetSelectModule = fleetSelectModule;
      return this;
    }
  }
}
