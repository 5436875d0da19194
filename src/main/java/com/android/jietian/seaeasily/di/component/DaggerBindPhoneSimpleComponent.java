/*
 * Wires the members of a BindPhoneSimpleActivity, building an OkHttp and Retrofit stack that ends
 * in a VerCodeLoginApi and a LoginPresenter3. Builder holds one ApiModuleB, and initialize hands
 * it to every factory while linking the providers: the Retrofit.Builder, OkHttpClient.Builder and
 * HttpLoggingInterceptor feed the OkHttpClient, which with the Retrofit.Builder feeds the Retrofit
 * behind the API. ScopedProvider wraps each network provider, so one component instance reuses the
 * same client, Retrofit and API object across inject calls. The presenter provider is unscoped.
 * inject hands the activity to the BaseActivity<LoginPresenter3> injector.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.ApiModuleB;
import com.android.jietian.seaeasily.di.network.RetrofitFactoryB;
import com.android.jietian.seaeasily.di.network.ServiceFactoryB;
import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.VerCodeLoginApi;
import com.android.jietian.seaeasily.presenter.LoginPresenter3;
import com.android.jietian.seaeasily.presenter.LoginPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.BindPhoneSimpleActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class DaggerBindPhoneSimpleComponent implements BindPhoneSimpleInjector {
  /**
   * delegatingTo reuses baseInjector unchanged, so no injection specific to
   * BindPhoneSimpleActivity happens.
   */
  private MembersInjector<BindPhoneSimpleActivity> activityInjector;

  private MembersInjector<BaseActivity<LoginPresenter3>> baseInjector;

  /**
   * Unscoped, unlike every network provider in this class.
   */
  private Provider<LoginPresenter3> presenterProvider;
  private Provider<VerCodeLoginApi> apiServiceProvider;

  private Provider<Retrofit> apiRetrofitProvider;

  private Provider<OkHttpClient> okHttpProvider;

  /**
   * Supplies an OkHttpClient.Builder, whatever the field name suggests.
   */
  private Provider<OkHttpClient.Builder> interceptorProvider;

  /**
   * Supplies an HttpLoggingInterceptor, whatever the field name suggests.
   */
  private Provider<HttpLoggingInterceptor> cacheProvider;

  private Provider<Retrofit.Builder> retrofitProvider;

  private DaggerBindPhoneSimpleComponent(Builder builder) {
    // This check applies only when JVM assertions are enabled. The constructor is private and
    // reached only from Builder.build.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: a factory captures the Provider field as it stands when create is called, so
   * any provider used as input must be assigned on an earlier line.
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

    // The OkHttpClient comes from the two scoped builder-side providers above. As a result the
    // same client is reused by every Retrofit obtained from this component.
    this.okHttpProvider =
        ScopedProvider.create(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Combines the scoped Retrofit.Builder and OkHttpClient into the Retrofit that ServiceFactoryB
    // reads.
    this.apiRetrofitProvider =
        ScopedProvider.create(
            RetrofitFactoryB.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        ScopedProvider.create(
            ServiceFactoryB.create(
                builder.module, apiRetrofitProvider));

    // The presenter gets no member injection of its own (noOp). It depends only on the
    // VerCodeLoginApi provider.
    this.presenterProvider =
      (LoginPresenterFactory.create(MembersInjectors.noOp(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(MembersInjectors.noOp(),
      presenterProvider);
    this.activityInjector =  MembersInjectors.delegatingTo(baseInjector);
  }

  @Override
  public void inject(BindPhoneSimpleActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApiModuleB module;

    private Builder() {}

    /**
     * Each call constructs a new component with fresh scoped instances. A module set once is kept
     * in the Builder and shared by later builds.
     */
    public BindPhoneSimpleInjector build() {
      // Falls back to a default module when apiModuleB was never called.
      if (module == null) {
        this.module = new ApiModuleB();
      }
      return new DaggerBindPhoneSimpleComponent(this);
    }

    /**
     * A null argument throws NullPointerException here rather than at build time. Calling it again
     * overwrites the stored module.
     */
    public Builder apiModuleB(ApiModuleB module) {
      if (module == null) {
        throw new NullPointerException("bindPhoneSimpleModule");
      }
      this.module = module;
      return this;
    }
  }
}
