/*
 * Builds the object graph for FleetShipActivity. The ServiceModuleK held by the Builder feeds a
 * provider chain: a Retrofit builder, an OkHttpClient builder and an HttpLoggingInterceptor lead
 * to an OkHttpClient, then a Retrofit, then a FleetShipApi, and last a FleetShipPresenter. Callers
 * use builder(), optionally serviceModuleK(...), then build(); the constructor runs initialize
 * once, and inject(activity) then passes the activity to BaseActivityInjector, which takes its
 * presenter from the chain. The network providers are scoped per component instance, so a
 * separately built component has separate caches.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.ServiceModuleKFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleK;
import com.android.jietian.seaeasily.di.network.ServiceModuleKRetrofitFactory;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.FleetShipApi;
import com.android.jietian.seaeasily.presenter.FleetShipPresenter;
import com.android.jietian.seaeasily.presenter.FleetShipPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.fleet.FleetShipActivity;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import dagger.internal.ScopedProvider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class FleetShipComponent implements FleetShipInjector {
  private Provider<Retrofit.Builder> repositoryProvider;

  private Provider<OkHttpClient.Builder> contextProvider;

  private Provider<HttpLoggingInterceptor> preferencesProvider;

  private Provider<OkHttpClient> cacheProvider;

  private Provider<Retrofit> fleetServiceProvider;

  private Provider<FleetShipApi> apiProvider;

  private Provider<FleetShipPresenter> presenterProvider;

  private MembersInjector<BaseActivity<FleetShipPresenter>> baseInjectorProvider;

  private MembersInjector<FleetShipActivity> injectorProvider;

  /**
   * The private constructor is reached only through Builder.build(), which passes itself. The
   * assert runs only when assertions are enabled.
   */
  private FleetShipComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows the dependencies: every create call reads provider fields at that
   * moment, so a provider created before its inputs would capture null.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider stores the first Retrofit.Builder returned and gives back that same object on
    // later get() calls.
    this.repositoryProvider =
        ScopedProvider.create(RetrofitBuilderProvider.create(builder.fleetShipModule));

    this.contextProvider =
        ScopedProvider.create(HttpClientBuilderFactory.create(builder.fleetShipModule));

    this.preferencesProvider =
        ScopedProvider.create(CacheStoreFactory.create(builder.fleetShipModule));

    // The OkHttpClient is built at most once, from contextProvider and preferencesProvider, which
    // are both scoped.
    this.cacheProvider =
        ScopedProvider.create(ClientProvider.create(builder.fleetShipModule,
            contextProvider,
            preferencesProvider));

    // One Retrofit per component, made from the cached builder and client and shared by every
    // FleetShipApi request.
    this.fleetServiceProvider =
        ScopedProvider.create(
            ServiceModuleKRetrofitFactory.create(builder.fleetShipModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        ScopedProvider.create(ServiceModuleKFactory.create(builder.fleetShipModule,
            fleetServiceProvider));

    // Not wrapped in ScopedProvider.create, unlike the network providers, so each get() goes through the
    // factory again.
    this.presenterProvider =
        FleetShipPresenterFactory.create(MembersInjectors.<FleetShipPresenter>noOp(), apiProvider);

    // The supertype injector is a no-op, so the only members filled are the ones
    // BaseActivityInjector sets from presenterProvider.
    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // delegatingTo reuses the BaseActivity injector under the FleetShipActivity type; the subclass
    // contributes no injected members of its own.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(FleetShipActivity activity) {
    // Call this after the activity is created and before it touches its presenter.
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    /**
     * Null until serviceModuleK or build() assigns it; initialize hands it to each network
     * factory.
     */
    private ServiceModuleK fleetShipModule;

    private Builder() {
    }

    /**
     * Falls back to a default ServiceModuleK when none was set, so build() works without calling
     * the setter.
     */
    public FleetShipInjector build() {
      if (fleetShipModule == null) {
        this.fleetShipModule = new ServiceModuleK();
      }
      return new FleetShipComponent(this);
    }

    /**
     * A null module throws here instead of failing later during build(). A repeated call keeps
     * only the latest module, and the method returns this for chaining.
     */
    public Builder serviceModuleK(ServiceModuleK fleetShipModule) {
      if (fleetShipModule == null) {
        throw new NullPointerException("fleetShipModule");
      }
      this.fleetShipModule = fleetShipModule;
      return this;
    }
  }
}
