/*
 * Injects a ShipDocActivity with a SaveFleetShipPresenter backed by a FleetShipSaveApi, whose
 * network stack is configured through one ServiceModuleH. initialize assigns scoped providers for
 * a Retrofit.Builder, an OkHttpClient.Builder and an HttpLoggingInterceptor. It then builds the
 * OkHttpClient from them, and ServiceModuleHRetrofitFactory makes the Retrofit, from which
 * ServiceModuleHFactory makes the API. ScopedProvider means one component holds one instance of
 * each network object across all inject calls. The presenter provider is not scoped. inject runs
 * the BaseActivity<SaveFleetShipPresenter> injector on the activity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.ServiceModuleH;
import com.android.jietian.seaeasily.di.network.ServiceModuleHRetrofitFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleHFactory;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.FleetShipSaveApi;
import com.android.jietian.seaeasily.presenter.SaveFleetShipPresenter;
import com.android.jietian.seaeasily.presenter.SaveFleetShipPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.fleet.ShipDocActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class DaggerShipDocComponent implements ShipDocInjector {
  /**
   * Made by delegatingTo(baseInjector), so only BaseActivity-level members are set.
   */
  private MembersInjector<ShipDocActivity> activityInjector;

  private MembersInjector<BaseActivity<SaveFleetShipPresenter>> baseInjector;

  /**
   * Unlike the network providers, this one has no ScopedProvider around it.
   */
  private Provider<SaveFleetShipPresenter> presenterProvider;
  private Provider<FleetShipSaveApi> apiServiceProvider;

  private Provider<Retrofit> apiRetrofitProvider;

  private Provider<OkHttpClient> okHttpProvider;

  /**
   * Supplies an OkHttpClient.Builder, whatever its name says.
   */
  private Provider<OkHttpClient.Builder> interceptorProvider;

  /**
   * Supplies an HttpLoggingInterceptor, whatever its name says.
   */
  private Provider<HttpLoggingInterceptor> cacheProvider;

  private Provider<Retrofit.Builder> retrofitProvider;

  private DaggerShipDocComponent(Builder builder) {
    // Checked only when assertions are enabled. Builder.build, the only caller, passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory receives provider fields as they stand at that moment. Any provider used as an
   * input must therefore be assigned on an earlier line, or null is passed in.
   */
  private void initialize(final Builder builder) {

    this.retrofitProvider =
        ScopedProvider.create(
            RetrofitBuilderProvider.create(
                builder.module));

    this.interceptorProvider =
        ScopedProvider.create(
            HttpClientBuilderFactory.create(
                builder.module));

    this.cacheProvider =
        ScopedProvider.create(
            CacheStoreFactory.create(
                builder.module));

    // Takes the two providers above, so the OkHttpClient is built once per component and then
    // shared.
    this.okHttpProvider =
        ScopedProvider.create(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Joins the shared Retrofit.Builder and OkHttpClient into the Retrofit that
    // ServiceModuleHFactory reads.
    this.apiRetrofitProvider =
        ScopedProvider.create(
            ServiceModuleHRetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
            ScopedProvider.create(
                    ServiceModuleHFactory.create(
                            builder.module, apiRetrofitProvider));

    // noOp() skips member injection on the presenter. It receives only the scoped FleetShipSaveApi
    // provider.
    this.presenterProvider =
            (SaveFleetShipPresenterFactory.create(MembersInjectors.noOp(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(MembersInjectors.noOp(),
            presenterProvider);
    this.activityInjector =  MembersInjectors.delegatingTo(baseInjector);
  }

  @Override
  public void inject(ShipDocActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ServiceModuleH module;

    private Builder() {}

    /**
     * Each call returns a separate component with its own scoped objects, while any module set
     * earlier stays in the Builder and is reused.
     */
    public ShipDocInjector build() {
      // Creates a default module if serviceModuleH was not called, so initialize never sees null.
      if (module == null) {
        this.module = new ServiceModuleH();
      }
      return new DaggerShipDocComponent(this);
    }

    /**
     * Null throws NullPointerException immediately. Otherwise the module replaces any earlier one,
     * and the builder is returned for chaining.
     */
    public Builder serviceModuleH(ServiceModuleH module) {
      if (module == null) {
        throw new NullPointerException("fleetDocModule");
      }
      this.module = module;
      return this;
    }
  }
}
