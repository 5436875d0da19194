/*
 * Fills a FindCodeSimpleActivity with a VerCodePresenter that talks through an SmsVerCodeApi,
 * built on one ApiModuleE. initialize assigns scoped providers for the Retrofit.Builder,
 * OkHttpClient.Builder and HttpLoggingInterceptor. It then builds an OkHttpClient from them, a
 * Retrofit from the builder and client, the API from the Retrofit, and the presenter from the API.
 * ScopedProvider keeps one instance of each network object per component, but the presenter
 * provider is not scoped. inject runs the BaseActivity<VerCodePresenter> injector on the activity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ApiModuleE;
import com.android.jietian.seaeasily.di.network.RetrofitFactoryE;
import com.android.jietian.seaeasily.di.network.ServiceFactoryE;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.SmsVerCodeApi;
import com.android.jietian.seaeasily.presenter.VerCodePresenter;
import com.android.jietian.seaeasily.presenter.VerCodePresenterFactory;
import com.android.jietian.seaeasily.ui.activity.FindCodeSimpleActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class DaggerFindCodeSimpleComponent implements FindCodeSimpleInjector {
  /**
   * The result of delegatingTo(baseInjector), so injection stops at the BaseActivity level.
   */
  private MembersInjector<FindCodeSimpleActivity> activityInjector;

  private MembersInjector<BaseActivity<VerCodePresenter>> baseInjector;

  /**
   * Not held in a ScopedProvider.
   */
  private Provider<VerCodePresenter> presenterProvider;
  private Provider<SmsVerCodeApi> apiServiceProvider;

  private Provider<Retrofit> apiRetrofitProvider;

  private Provider<OkHttpClient> okHttpProvider;

  /**
   * OkHttpClient.Builder provider, despite the interceptor name.
   */
  private Provider<OkHttpClient.Builder> interceptorProvider;

  /**
   * HttpLoggingInterceptor provider, despite the cache name.
   */
  private Provider<HttpLoggingInterceptor> cacheProvider;

  private Provider<Retrofit.Builder> retrofitProvider;

  private DaggerFindCodeSimpleComponent(Builder builder) {
    // Only enforced with assertions enabled. The constructor is reached only from Builder.build.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order is required: a provider handed to a factory has to be set already, or the
   * factory stores null.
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

    // The OkHttpClient uses both providers assigned just above, so one component shares one
    // client.
    this.okHttpProvider =
        ScopedProvider.create(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Joins the shared Retrofit.Builder and OkHttpClient. The Retrofit produced is what
    // ServiceFactoryE reads.
    this.apiRetrofitProvider =
        ScopedProvider.create(
            RetrofitFactoryE.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        ScopedProvider.create(
            ServiceFactoryE.create(
                builder.module, apiRetrofitProvider));

    // noOp() leaves the presenter without member injection. Its only input is the SmsVerCodeApi
    // provider.
    this.presenterProvider =
      (VerCodePresenterFactory.create(MembersInjectors.noOp(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(MembersInjectors.noOp(),
      presenterProvider);
    this.activityInjector =  MembersInjectors.delegatingTo(baseInjector);
  }

  @Override
  public void inject(FindCodeSimpleActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApiModuleE module;

    private Builder() {}

    /**
     * Falls back to a new ApiModuleE when apiModuleE was not called. Each build produces a fresh
     * component with fresh scoped objects.
     */
    public FindCodeSimpleInjector build() {
      if (module == null) {
        this.module = new ApiModuleE();
      }
      return new DaggerFindCodeSimpleComponent(this);
    }

    /**
     * NullPointerException on null. Otherwise the module overwrites any earlier one and the
     * builder is returned for chaining.
     */
    public Builder apiModuleE(ApiModuleE module) {
      if (module == null) {
        throw new NullPointerException("checkCodeSimpleModule");
      }
      this.module = module;
      return this;
    }
  }
}
