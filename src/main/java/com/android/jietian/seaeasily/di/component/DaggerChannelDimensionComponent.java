/*
 * Supplies a ChannelDimensionActivity with its presenter through a chain of providers built from
 * one ApiModuleC. initialize creates providers for Retrofit.Builder, OkHttpClient.Builder and
 * HttpLoggingInterceptor. It combines them into an OkHttpClient and a Retrofit, takes a RiverSdApi
 * from that Retrofit, and passes the API into RiverSdPresenterFactory. All network providers are
 * held by ScopedProvider, so one component keeps one instance of each. The presenter provider is
 * not scoped. inject runs the BaseActivity<RiverSdPresenter> injector on the given activity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ApiModuleC;
import com.android.jietian.seaeasily.di.network.RetrofitFactoryC;
import com.android.jietian.seaeasily.di.network.ServiceFactoryC;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.RiverSdApi;
import com.android.jietian.seaeasily.presenter.RiverSdPresenter;
import com.android.jietian.seaeasily.presenter.RiverSdPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import com.android.jietian.seaeasily.ui.activity.riverChannel.ChannelDimensionActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class DaggerChannelDimensionComponent implements ChannelDimensionInjector {
  /**
   * Built from baseInjector by delegatingTo, so it performs only the BaseActivity-level injection.
   */
  private MembersInjector<ChannelDimensionActivity> activityInjector;

  private MembersInjector<BaseActivity<RiverSdPresenter>> baseInjector;

  /**
   * Not scoped, so any caching of presenters would have to come from the factory itself.
   */
  private Provider<RiverSdPresenter> presenterProvider;
  private Provider<RiverSdApi> apiServiceProvider;

  private Provider<Retrofit> apiRetrofitProvider;

  private Provider<OkHttpClient> okHttpProvider;

  /**
   * Holds the OkHttpClient.Builder provider despite the name.
   */
  private Provider<OkHttpClient.Builder> interceptorProvider;

  /**
   * Holds the HttpLoggingInterceptor provider despite the name.
   */
  private Provider<HttpLoggingInterceptor> cacheProvider;

  private Provider<Retrofit.Builder> retrofitProvider;

  private DaggerChannelDimensionComponent(Builder builder) {
    // Checked only with assertions enabled. Builder.build is the sole caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call reads provider fields that must already be assigned. Reordering these
   * statements would hand null providers to the factories.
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

    // ClientProvider takes the module plus the OkHttpClient.Builder and interceptor providers
    // assigned just above.
    this.okHttpProvider =
        ScopedProvider.create(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // This Retrofit joins the shared Retrofit.Builder with the shared OkHttpClient, and
    // ServiceFactoryC then reads it.
    this.apiRetrofitProvider =
        ScopedProvider.create(
            RetrofitFactoryC.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        ScopedProvider.create(
            ServiceFactoryC.create(
                builder.module, apiRetrofitProvider));

    // noOp() skips member injection on the presenter. Its sole input is the scoped RiverSdApi
    // provider.
    this.presenterProvider =
      (RiverSdPresenterFactory.create(MembersInjectors.noOp(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(MembersInjectors.noOp(),
      presenterProvider);
    this.activityInjector =  MembersInjectors.delegatingTo(baseInjector);
  }

  @Override
  public void inject(ChannelDimensionActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApiModuleC module;

    private Builder() {}

    /**
     * When apiModuleC was not called, this creates a default ApiModuleC, so initialize never gets
     * a null module. Every call returns a new component.
     */
    public ChannelDimensionInjector build() {
      if (module == null) {
        this.module = new ApiModuleC();
      }
      return new DaggerChannelDimensionComponent(this);
    }

    /**
     * Null fails fast with NullPointerException. Otherwise the module is stored, replacing any
     * earlier one, and the builder is returned.
     */
    public Builder apiModuleC(ApiModuleC module) {
      if (module == null) {
        throw new NullPointerException("channelDimensionModule");
      }
      this.module = module;
      return this;
    }
  }
}
