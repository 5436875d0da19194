/*
 * Builds the injector for a FleetManageActivity: a FleetListPresenter on top of a FleetGroupApi,
 * which comes from a Retrofit stack configured by one ServiceModuleI. initialize creates scoped
 * providers for a Retrofit.Builder, an OkHttpClient.Builder and an HttpLoggingInterceptor. From
 * these it builds the OkHttpClient, then ServiceModuleIRetrofitFactory makes the Retrofit and
 * ServiceModuleIFactory makes the API. Because each network provider is a ScopedProvider, one
 * component reuses these objects. The presenter provider has no such caching. inject applies the
 * BaseActivity<FleetListPresenter> injector to the activity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.ServiceModuleI;
import com.android.jietian.seaeasily.di.network.ServiceModuleIRetrofitFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleIFactory;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.FleetGroupApi;
import com.android.jietian.seaeasily.presenter.FleetListPresenter;
import com.android.jietian.seaeasily.presenter.FleetListPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.fleet.FleetManageActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class DaggerFleetManageComponent implements FleetManageInjector {
  /**
   * delegatingTo hands back baseInjector, so only BaseActivity injection runs for this activity.
   */
  private MembersInjector<FleetManageActivity> activityInjector;

  private MembersInjector<BaseActivity<FleetListPresenter>> baseInjector;

  /**
   * Unscoped presenter provider; all network providers here are scoped.
   */
  private Provider<FleetListPresenter> presenterProvider;
  private Provider<FleetGroupApi> apiServiceProvider;

  private Provider<Retrofit> apiRetrofitProvider;

  private Provider<OkHttpClient> okHttpProvider;

  /**
   * Despite the name, this yields an OkHttpClient.Builder.
   */
  private Provider<OkHttpClient.Builder> interceptorProvider;

  /**
   * Despite the name, this yields an HttpLoggingInterceptor.
   */
  private Provider<HttpLoggingInterceptor> cacheProvider;

  private Provider<Retrofit.Builder> retrofitProvider;

  private DaggerFleetManageComponent(Builder builder) {
    // Runs only with assertions enabled. Builder.build is the only caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned before they are used as factory inputs, because each create call
   * captures the current field value and would otherwise pass null.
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

    // Needs the OkHttpClient.Builder and interceptor providers assigned above. The resulting
    // client is shared by this component.
    this.okHttpProvider =
        ScopedProvider.create(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Builds the Retrofit from the shared Retrofit.Builder and OkHttpClient; ServiceModuleIFactory
    // then derives the FleetGroupApi from it.
    this.apiRetrofitProvider =
        ScopedProvider.create(
            ServiceModuleIRetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
            ScopedProvider.create(
                    ServiceModuleIFactory.create(
                            builder.module, apiRetrofitProvider));

    // noOp() means the presenter gets no member injection. FleetGroupApi is its only dependency.
    this.presenterProvider =
            (FleetListPresenterFactory.create(MembersInjectors.noOp(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(MembersInjectors.noOp(),
            presenterProvider);
    this.activityInjector =  MembersInjectors.delegatingTo(baseInjector);
  }

  @Override
  public void inject(FleetManageActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ServiceModuleI module;

    private Builder() {}

    /**
     * A new ServiceModuleI is used when serviceModuleI was not called. Repeated builds share the
     * stored module but get separate scoped objects.
     */
    public FleetManageInjector build() {
      if (module == null) {
        this.module = new ServiceModuleI();
      }
      return new DaggerFleetManageComponent(this);
    }

    /**
     * Null throws NullPointerException at once. A later call replaces the module, and the builder
     * is returned.
     */
    public Builder serviceModuleI(ServiceModuleI module) {
      if (module == null) {
        throw new NullPointerException("fleetManageModule");
      }
      this.module = module;
      return this;
    }
  }
}
