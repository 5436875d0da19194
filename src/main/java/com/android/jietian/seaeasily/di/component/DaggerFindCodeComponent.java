/*
 * Prepares a FindCodeActivity by building a VerifyCodePresenter on a VerCodeApi, which comes from
 * a Retrofit stack configured through one ApiModuleD. initialize links the providers: the
 * Retrofit.Builder, OkHttpClient.Builder and HttpLoggingInterceptor lead to the OkHttpClient, then
 * the Retrofit, then the API, then the presenter. Network providers are held in ScopedProvider, so
 * a component builds each of those objects once and reuses it. The presenter provider is not
 * cached. inject hands the activity to the BaseActivity<VerifyCodePresenter> injector.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ApiModuleD;
import com.android.jietian.seaeasily.di.network.RetrofitFactoryD;
import com.android.jietian.seaeasily.di.network.ServiceFactoryD;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.VerCodeApi;
import com.android.jietian.seaeasily.presenter.VerifyCodePresenter;
import com.android.jietian.seaeasily.presenter.VerifyCodePresenterFactory;
import com.android.jietian.seaeasily.ui.activity.FindCodeActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class DaggerFindCodeComponent implements FindCodeInjector {
  /**
   * Comes from delegatingTo(baseInjector), so it does nothing beyond BaseActivity injection.
   */
  private MembersInjector<FindCodeActivity> activityInjector;

  private MembersInjector<BaseActivity<VerifyCodePresenter>> baseInjector;

  /**
   * Not scoped, unlike the network providers.
   */
  private Provider<VerifyCodePresenter> presenterProvider;
  private Provider<VerCodeApi> apiServiceProvider;

  private Provider<Retrofit> apiRetrofitProvider;

  private Provider<OkHttpClient> okHttpProvider;

  /**
   * Gives an OkHttpClient.Builder even though it is named as an interceptor provider.
   */
  private Provider<OkHttpClient.Builder> interceptorProvider;

  /**
   * Gives an HttpLoggingInterceptor even though it is named as a cache provider.
   */
  private Provider<HttpLoggingInterceptor> cacheProvider;

  private Provider<Retrofit.Builder> retrofitProvider;

  private DaggerFindCodeComponent(Builder builder) {
    // Asserted only when assertions are enabled. Builder.build always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory takes the provider fields as they are at that moment, so an input provider must
   * be assigned before the line that uses it.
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

    // Takes the OkHttpClient.Builder and interceptor providers from the two assignments above.
    this.okHttpProvider =
        ScopedProvider.create(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Builds the Retrofit from the shared Retrofit.Builder and OkHttpClient; ServiceFactoryD reads
    // this Retrofit.
    this.apiRetrofitProvider =
        ScopedProvider.create(
            RetrofitFactoryD.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        ScopedProvider.create(
            ServiceFactoryD.create(
                builder.module, apiRetrofitProvider));

    // With noOp() no members of the presenter are injected. It takes only the VerCodeApi provider.
    this.presenterProvider =
      (VerifyCodePresenterFactory.create(MembersInjectors.noOp(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(MembersInjectors.noOp(),
      presenterProvider);
    this.activityInjector =  MembersInjectors.delegatingTo(baseInjector);
  }

  @Override
  public void inject(FindCodeActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApiModuleD module;

    private Builder() {}

    /**
     * Every call creates a separate component with its own scoped instances, while the module
     * stays in the Builder and is reused.
     */
    public FindCodeInjector build() {
      // A default module is created if apiModuleD was not called.
      if (module == null) {
        this.module = new ApiModuleD();
      }
      return new DaggerFindCodeComponent(this);
    }

    /**
     * Passing null throws NullPointerException right away. The stored module is otherwise replaced
     * and the builder returned.
     */
    public Builder apiModuleD(ApiModuleD module) {
      if (module == null) {
        throw new NullPointerException("checkCodeModule");
      }
      this.module = module;
      return this;
    }
  }
}
