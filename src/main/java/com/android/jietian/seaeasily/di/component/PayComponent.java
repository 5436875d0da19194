/*
 * Builds the object graph for TBSWebActivity through the TBSWebInjector interface. The
 * FileServiceModule in the Builder drives a provider chain: a Retrofit builder, an OkHttpClient
 * builder and an HttpLoggingInterceptor produce an OkHttpClient; FileRegistryFactory produces a
 * Retrofit, FileServiceFactory a TrafficOrderApi, and the api feeds an OrderPresenter. Callers use
 * builder(), optionally fileServiceModule(...), then build(); initialize runs once, and
 * inject(activity) runs BaseActivityInjector with that presenter. Network providers are cached per
 * component instance.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.FileRegistryFactory;
import com.android.jietian.seaeasily.di.network.FileServiceFactory;
import com.android.jietian.seaeasily.di.network.FileServiceModule;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.TrafficOrderApi;
import com.android.jietian.seaeasily.presenter.OrderPresenter;
import com.android.jietian.seaeasily.presenter.OrderPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.TBSWebActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import dagger.internal.ScopedProvider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class PayComponent implements TBSWebInjector {
  private Provider<Retrofit.Builder> repositoryProvider;

  private Provider<OkHttpClient.Builder> contextProvider;

  private Provider<HttpLoggingInterceptor> preferencesProvider;

  private Provider<OkHttpClient> cacheProvider;

  private Provider<Retrofit> fleetServiceProvider;

  private Provider<TrafficOrderApi> apiProvider;

  private Provider<OrderPresenter> presenterProvider;

  private MembersInjector<BaseActivity<OrderPresenter>> baseInjectorProvider;

  private MembersInjector<TBSWebActivity> injectorProvider;

  /**
   * Reached only from Builder.build(), which passes itself. The assert runs only with assertions
   * enabled.
   */
  private PayComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Dependency order matters: factories capture provider fields when created, so a provider made
   * before its inputs would hold null.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider returns the Retrofit.Builder from the first get() on every later call.
    this.repositoryProvider =
        ScopedProvider.create(RetrofitBuilderProvider.create(builder.payModule));

    this.contextProvider =
        ScopedProvider.create(HttpClientBuilderFactory.create(builder.payModule));

    this.preferencesProvider =
        ScopedProvider.create(CacheStoreFactory.create(builder.payModule));

    // The OkHttpClient is made at most once, from the two cached providers above.
    this.cacheProvider =
        ScopedProvider.create(ClientProvider.create(builder.payModule,
            contextProvider,
            preferencesProvider));

    // FileRegistryFactory yields the one Retrofit shared by every TrafficOrderApi call in this
    // component.
    this.fleetServiceProvider =
        ScopedProvider.create(
            FileRegistryFactory.create(builder.payModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        ScopedProvider.create(FileServiceFactory.create(builder.payModule,
            fleetServiceProvider));

    // Not wrapped in ScopedProvider.create, unlike the network providers, so each get() goes through the
    // factory again.
    this.presenterProvider =
        OrderPresenterFactory.create(MembersInjectors.<OrderPresenter>noOp(), apiProvider);

    // The supertype injector is a no-op, so only the members BaseActivityInjector fills from
    // presenterProvider are set.
    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // delegatingTo reuses the BaseActivity injector typed for TBSWebActivity.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(TBSWebActivity activity) {
    // Call this after the activity is created and before it reads its presenter.
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private FileServiceModule payModule;

    private Builder() {
    }

    /**
     * With no module set, a new FileServiceModule is created, so build() needs no setter call.
     */
    public TBSWebInjector build() {
      if (payModule == null) {
        this.payModule = new FileServiceModule();
      }
      return new PayComponent(this);
    }

    /**
     * Null throws immediately; a repeated call keeps the last module, and the method returns this
     * for chaining.
     */
    public Builder fileServiceModule(FileServiceModule payModule) {
      if (payModule == null) {
        throw new NullPointerException("payModule");
      }
      this.payModule = payModule;
      return this;
    }
  }
}
