/*
 * Builds the object graph for FleetSelectActivity. The ServiceModuleJ held by the Builder feeds a
 * chain of providers: a Retrofit builder, an OkHttpClient builder and an HttpLoggingInterceptor
 * lead to an OkHttpClient, then a Retrofit, then a ShipFleetGroupApi, and finally a
 * FleetPresenter. Callers use builder(), optionally serviceModuleJ(...), then build(); the
 * constructor runs initialize once, and inject(activity) later hands the activity to
 * BaseActivityInjector, which draws its presenter from that chain. Every network provider is
 * wrapped per component instance, so each built component keeps its own cached objects.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.ServiceModuleJFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleJ;
import com.android.jietian.seaeasily.di.network.ServiceModuleJRetrofitFactory;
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

import dagger.internal.ScopedProvider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class FleetSelectComponent implements FleetSelectInjector {
  private Provider<Retrofit.Builder> repositoryProvider;

  private Provider<OkHttpClient.Builder> contextProvider;

  private Provider<HttpLoggingInterceptor> preferencesProvider;

  private Provider<OkHttpClient> cacheProvider;

  private Provider<Retrofit> fleetServiceProvider;

  private Provider<ShipFleetGroupApi> apiProvider;

  private Provider<FleetPresenter> presenterProvider;

  private MembersInjector<BaseActivity<FleetPresenter>> baseInjectorProvider;

  private MembersInjector<FleetSelectActivity> injectorProvider;

  /**
   * Only Builder.build() reaches this constructor, and it always passes itself. The assert is
   * checked only when Java assertions are enabled, so it is no runtime guarantee.
   */
  private FleetSelectComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned in dependency order. Each create call reads fields that are already
   * set, so moving a line above the line that assigns its input would pass a null provider into
   * that factory.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider keeps the value from the first get() and returns that same Retrofit.Builder
    // for the life of this component.
    this.repositoryProvider =
        ScopedProvider.create(RetrofitBuilderProvider.create(builder.fleetSelectModule));

    this.contextProvider =
        ScopedProvider.create(HttpClientBuilderFactory.create(builder.fleetSelectModule));

    this.preferencesProvider =
        ScopedProvider.create(CacheStoreFactory.create(builder.fleetSelectModule));

    // The OkHttpClient comes from the two scoped providers just above and is made at most once, on
    // the first get().
    this.cacheProvider =
        ScopedProvider.create(ClientProvider.create(builder.fleetSelectModule,
            contextProvider,
            preferencesProvider));

    // Retrofit is made from the cached builder and client, so every api request in this component
    // shares one Retrofit.
    this.fleetServiceProvider =
        ScopedProvider.create(
            ServiceModuleJRetrofitFactory.create(builder.fleetSelectModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        ScopedProvider.create(ServiceModuleJFactory.create(builder.fleetSelectModule,
            fleetServiceProvider));

    // Not wrapped in ScopedProvider.create, unlike the network providers above it, so each get() goes through
    // the factory again.
    this.presenterProvider =
        FleetPresenterFactory.create(MembersInjectors.<FleetPresenter>noOp(), apiProvider);

    // Supertype injection here is a no-op, so the only members set are the ones
    // BaseActivityInjector fills from presenterProvider.
    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // delegatingTo reuses the BaseActivity injector, typed for FleetSelectActivity, so that
    // subclass adds no injected members of its own.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(FleetSelectActivity activity) {
    // Call this once the activity object exists and before anything reads its presenter.
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    /**
     * Stays null until serviceModuleJ or build() sets it; initialize passes it to every factory in
     * the network chain.
     */
    private ServiceModuleJ fleetSelectModule;

    private Builder() {
    }

    /**
     * Falls back to a default ServiceModuleJ when none was set, so build() works without
     * calling the setter.
     */
    public FleetSelectInjector build() {
      if (fleetSelectModule == null) {
        this.fleetSelectModule = new ServiceModuleJ();
      }
      return new FleetSelectComponent(this);
    }

    /**
     * Null is rejected here, so a bad argument fails at once rather than inside build(). A second
     * call replaces the first module; the method returns this for chaining.
     */
    public Builder serviceModuleJ(ServiceModuleJ fleetSelectModule) {
      if (fleetSelectModule == null) {
        throw new NullPointerException("fleetSelectModule");
      }
      this.fleetSelectModule = fleetSelectModule;
      return this;
    }
  }
}
