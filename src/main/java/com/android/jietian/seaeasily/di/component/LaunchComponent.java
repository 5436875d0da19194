/*
 * Builds the object graph for LaunchActivity. The ServiceModuleL in the Builder drives a provider
 * chain: a Retrofit builder, an OkHttpClient builder and an HttpLoggingInterceptor produce an
 * OkHttpClient, then a Retrofit, then an AuthorizationApi, and finally an AuthorizationPresenter.
 * Callers use builder(), optionally serviceModuleL(...), then build(); the constructor runs
 * initialize once, and inject(activity) afterwards gives the activity to BaseActivityInjector,
 * which takes its presenter from this chain. Each component instance wraps its own network
 * providers, so separately built components keep separate caches.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleLFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleL;
import com.android.jietian.seaeasily.di.network.ServiceModuleLRetrofitFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.AuthorizationApi;
import com.android.jietian.seaeasily.presenter.AuthorizationPresenter;
import com.android.jietian.seaeasily.presenter.AuthorizationPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.LaunchActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import dagger.internal.ScopedProvider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class LaunchComponent implements LaunchInjector {
  private Provider<Retrofit.Builder> repositoryProvider;

  private Provider<OkHttpClient.Builder> contextProvider;

  private Provider<HttpLoggingInterceptor> preferencesProvider;

  private Provider<OkHttpClient> cacheProvider;

  private Provider<Retrofit> fleetServiceProvider;

  private Provider<AuthorizationApi> apiProvider;

  private Provider<AuthorizationPresenter> presenterProvider;

  private MembersInjector<BaseActivity<AuthorizationPresenter>> baseInjectorProvider;

  private MembersInjector<LaunchActivity> injectorProvider;

  /**
   * Only Builder.build() calls this, always with itself as the argument. The assert is evaluated
   * only when assertions are enabled.
   */
  private LaunchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Lines run in dependency order: each factory receives the provider fields as they are at that
   * moment, so creating one before its inputs would capture null.
   */
  private void initialize(final Builder builder) {

    // After the first get(), ScopedProvider returns the same Retrofit.Builder for the rest of this
    // component's life.
    this.repositoryProvider =
        ScopedProvider.create(RetrofitBuilderProvider.create(builder.launchModule));

    this.contextProvider =
        ScopedProvider.create(HttpClientBuilderFactory.create(builder.launchModule));

    this.preferencesProvider =
        ScopedProvider.create(CacheStoreFactory.create(builder.launchModule));

    // The OkHttpClient is built at most once, from the cached client builder and interceptor.
    this.cacheProvider =
        ScopedProvider.create(ClientProvider.create(builder.launchModule,
            contextProvider,
            preferencesProvider));

    // A single Retrofit per component, made from the cached builder and client and shared by every
    // AuthorizationApi call.
    this.fleetServiceProvider =
        ScopedProvider.create(
            ServiceModuleLRetrofitFactory.create(builder.launchModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        ScopedProvider.create(ServiceModuleLFactory.create(builder.launchModule,
            fleetServiceProvider));

    // Not wrapped in ScopedProvider.create, unlike the network providers, so each get() goes through the
    // factory again.
    this.presenterProvider =
        AuthorizationPresenterFactory.newInstance(MembersInjectors.<AuthorizationPresenter>noOp(),
            apiProvider);

    // The supertype injector does nothing, so the only members injected are those
    // BaseActivityInjector fills from presenterProvider.
    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // delegatingTo reuses the BaseActivity injector typed for LaunchActivity; the subclass adds no
    // injected members.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(LaunchActivity activity) {
    // Call this once the activity exists and before it uses its presenter.
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    /**
     * Null until serviceModuleL or build() assigns it; every network factory in initialize
     * receives it.
     */
    private ServiceModuleL launchModule;

    private Builder() {
    }

    /**
     * Falls back to a default ServiceModuleL when none was set, so build() works without calling the
     * setter.
     */
    public LaunchInjector build() {
      if (launchModule == null) {
        this.launchModule = new ServiceModuleL();
      }
      return new LaunchComponent(this);
    }

    /**
     * A null module throws at once rather than failing inside build(). The last module passed
     * wins, and the method returns this for chaining.
     */
    public Builder serviceModuleL(ServiceModuleL launchModule) {
      if (launchModule == null) {
        throw new NullPointerException("launchModule");
      }
      this.launchModule = launchModule;
      return this;
    }
  }
}
