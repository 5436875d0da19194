/*
 * Injects a CheckUserActivity with a PhoneCheckPresenter whose MemberConfirmApi comes from a
 * Retrofit stack built on one ApiModuleF. initialize first creates scoped providers for a
 * Retrofit.Builder, an OkHttpClient.Builder and an HttpLoggingInterceptor. It then builds the
 * OkHttpClient, the Retrofit, the API and finally the presenter, each from the providers before
 * it. Because ScopedProvider keeps the first instance, one component shares a single client,
 * Retrofit and API among all injections. inject applies the BaseActivity<PhoneCheckPresenter>
 * injector to the activity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ApiModuleF;
import com.android.jietian.seaeasily.di.network.RetrofitFactoryF;
import com.android.jietian.seaeasily.di.network.ServiceFactoryF;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.MemberConfirmApi;
import com.android.jietian.seaeasily.presenter.PhoneCheckPresenter;
import com.android.jietian.seaeasily.presenter.PhoneCheckPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.CheckUserActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class DaggerCheckUserComponent implements CheckUserInjector {
  /**
   * delegatingTo returns baseInjector for this activity type, so inject does only BaseActivity
   * injection.
   */
  private MembersInjector<CheckUserActivity> activityInjector;

  private MembersInjector<BaseActivity<PhoneCheckPresenter>> baseInjector;

  /**
   * Unscoped presenter provider; the network providers below are all scoped.
   */
  private Provider<PhoneCheckPresenter> presenterProvider;
  private Provider<MemberConfirmApi> apiServiceProvider;

  private Provider<Retrofit> apiRetrofitProvider;

  private Provider<OkHttpClient> okHttpProvider;

  /**
   * Provides an OkHttpClient.Builder, not an interceptor as the name might suggest.
   */
  private Provider<OkHttpClient.Builder> interceptorProvider;

  /**
   * Provides an HttpLoggingInterceptor, not a cache as the name might suggest.
   */
  private Provider<HttpLoggingInterceptor> cacheProvider;

  private Provider<Retrofit.Builder> retrofitProvider;

  private DaggerCheckUserComponent(Builder builder) {
    // Effective only with assertions enabled. The private constructor is called only by
    // Builder.build.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order follows the dependencies: every provider passed into a factory must already be
   * assigned, or that factory would get null.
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

    // Depends on the OkHttpClient.Builder and HttpLoggingInterceptor providers, which must both be
    // assigned first.
    this.okHttpProvider =
        ScopedProvider.create(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Built from the shared Retrofit.Builder and OkHttpClient; ServiceFactoryF turns it into the
    // MemberConfirmApi.
    this.apiRetrofitProvider =
        ScopedProvider.create(
            RetrofitFactoryF.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        ScopedProvider.create(
            ServiceFactoryF.create(
                builder.module, apiRetrofitProvider));

    // noOp() means no member injection runs on the presenter. MemberConfirmApi is its only
    // dependency.
    this.presenterProvider =
      (PhoneCheckPresenterFactory.create(MembersInjectors.noOp(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(MembersInjectors.noOp(),
      presenterProvider);
    this.activityInjector =  MembersInjectors.delegatingTo(baseInjector);
  }

  @Override
  public void inject(CheckUserActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApiModuleF module;

    private Builder() {}

    /**
     * Calling build twice gives two separate components with separate scoped objects, both using
     * the one module kept in this Builder.
     */
    public CheckUserInjector build() {
      // Uses a default module when apiModuleF was never called.
      if (module == null) {
        this.module = new ApiModuleF();
      }
      return new DaggerCheckUserComponent(this);
    }

    /**
     * Throws NullPointerException on null. Otherwise it replaces the stored module and returns the
     * builder.
     */
    public Builder apiModuleF(ApiModuleF module) {
      if (module == null) {
        throw new NullPointerException("checkUserModule");
      }
      this.module = module;
      return this;
    }
  }
}
