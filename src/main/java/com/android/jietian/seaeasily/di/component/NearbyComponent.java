/*
 * Builds the object graph for NearbyActivity. The ServiceModuleP in the Builder drives a provider
 * chain: a Retrofit builder, an OkHttpClient builder and an HttpLoggingInterceptor produce an
 * OkHttpClient; ServiceRegistryFactory turns that into a Retrofit, AccountServiceFactory into a
 * ShoreBasedApi, and the api feeds a ShoreDetailPresenter. Callers use builder(), optionally
 * serviceModuleP(...), then build(); initialize runs once, and inject(activity) hands the activity
 * to BaseActivityInjector, which draws its presenter from this chain. Network providers are cached
 * per component instance.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.AccountServiceFactory;
import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleP;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.ServiceRegistryFactory;
import com.android.jietian.seaeasily.http.api.ShoreBasedApi;
import com.android.jietian.seaeasily.presenter.ShoreDetailPresenter;
import com.android.jietian.seaeasily.presenter.ShoreDetailPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.NearbyActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import dagger.internal.ScopedProvider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class NearbyComponent implements NearbyInjector {
  private Provider<Retrofit.Builder> repositoryProvider;

  private Provider<OkHttpClient.Builder> contextProvider;

  private Provider<HttpLoggingInterceptor> preferencesProvider;

  private Provider<OkHttpClient> cacheProvider;

  private Provider<Retrofit> fleetServiceProvider;

  private Provider<ShoreBasedApi> apiProvider;

  private Provider<ShoreDetailPresenter> presenterProvider;

  private MembersInjector<BaseActivity<ShoreDetailPresenter>> baseInjectorProvider;

  private MembersInjector<NearbyActivity> injectorProvider;

  /**
   * Only Builder.build() calls this, passing itself. The assert is checked only when assertions
   * are enabled.
   */
  private NearbyComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is created after its inputs, because factories capture the field values at
   * creation; reordering would pass null.
   */
  private void initialize(final Builder builder) {

    // Later get() calls return the Retrofit.Builder that ScopedProvider obtained on the first
    // call.
    this.repositoryProvider =
        ScopedProvider.create(RetrofitBuilderProvider.create(builder.nearbyModule));

    this.contextProvider =
        ScopedProvider.create(HttpClientBuilderFactory.create(builder.nearbyModule));

    this.preferencesProvider =
        ScopedProvider.create(CacheStoreFactory.create(builder.nearbyModule));

    // The OkHttpClient is built at most once, from the two cached providers above.
    this.cacheProvider =
        ScopedProvider.create(ClientProvider.create(builder.nearbyModule,
            contextProvider,
            preferencesProvider));

    // ServiceRegistryFactory yields the Retrofit here. It is built once from the cached builder
    // and client.
    this.fleetServiceProvider =
        ScopedProvider.create(
            ServiceRegistryFactory.create(builder.nearbyModule,
                repositoryProvider,
                cacheProvider));

    // The ShoreBasedApi is made from that single Retrofit and cached for this component.
    this.apiProvider =
        ScopedProvider.create(AccountServiceFactory.create(builder.nearbyModule,
            fleetServiceProvider));

    // Not wrapped in ScopedProvider.create, unlike the network providers, so each get() goes through the
    // factory again.
    this.presenterProvider =
        ShoreDetailPresenterFactory.create(MembersInjectors.<ShoreDetailPresenter>noOp(),
            apiProvider);

    // The supertype injector is a no-op, so the only members injected are those
    // BaseActivityInjector sets from presenterProvider.
    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // delegatingTo reuses the BaseActivity injector typed for NearbyActivity; the subclass adds no
    // members of its own.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(NearbyActivity activity) {
    // Call this once the activity exists and before it uses its presenter.
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    /**
     * Null until serviceModuleP or build() assigns it; it is passed to every network factory.
     */
    private ServiceModuleP nearbyModule;

    private Builder() {
    }

    /**
     * Falls back to a default ServiceModuleP when none was set, so build() works without calling the
     * setter.
     */
    public NearbyInjector build() {
      if (nearbyModule == null) {
        this.nearbyModule = new ServiceModuleP();
      }
      return new NearbyComponent(this);
    }

    /**
     * Null throws immediately rather than during build(). The last module passed is the one kept,
     * and the method returns this for chaining.
     */
    public Builder serviceModuleP(ServiceModuleP nearbyModule) {
      if (nearbyModule == null) {
        throw new NullPointerException("nearbyModule");
      }
      this.nearbyModule = nearbyModule;
      return this;
    }
  }
}
