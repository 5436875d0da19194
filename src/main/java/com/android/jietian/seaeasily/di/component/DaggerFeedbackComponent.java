/*
 * Wires a FeedbackActivity to a FeedbackPresenter backed by a PoiApi, using one ApiModuleG for
 * every network factory. initialize sets up scoped providers for a Retrofit.Builder, an
 * OkHttpClient.Builder and an HttpLoggingInterceptor. It joins them into an OkHttpClient, then a
 * Retrofit made by RetrofitFactory, then the PoiApi. ScopedProvider keeps one instance of each per
 * component. The presenter provider is not scoped. inject runs the BaseActivity<FeedbackPresenter>
 * injector on the activity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.ApiModuleG;
import com.android.jietian.seaeasily.di.network.ServiceFactoryG;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.RetrofitFactory;
import com.android.jietian.seaeasily.http.api.PoiApi;
import com.android.jietian.seaeasily.presenter.FeedbackPresenter;
import com.android.jietian.seaeasily.presenter.FeedbackPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.FeedbackActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class DaggerFeedbackComponent implements FeedbackInjector {
  /**
   * Same object as baseInjector, through delegatingTo, so inject does only BaseActivity-level
   * work.
   */
  private MembersInjector<FeedbackActivity> activityInjector;

  private MembersInjector<BaseActivity<FeedbackPresenter>> baseInjector;

  /**
   * No ScopedProvider wraps this provider.
   */
  private Provider<FeedbackPresenter> presenterProvider;
  private Provider<PoiApi> apiServiceProvider;

  private Provider<Retrofit> apiRetrofitProvider;

  private Provider<OkHttpClient> okHttpProvider;

  /**
   * The OkHttpClient.Builder source, regardless of the field name.
   */
  private Provider<OkHttpClient.Builder> interceptorProvider;

  /**
   * The HttpLoggingInterceptor source, regardless of the field name.
   */
  private Provider<HttpLoggingInterceptor> cacheProvider;

  private Provider<Retrofit.Builder> retrofitProvider;

  private DaggerFeedbackComponent(Builder builder) {
    // Only checked when assertions are on. Builder.build is the sole caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Statements follow dependency order, because each create call captures provider fields that
   * must already hold a value.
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

    // Combines the two providers above into a single shared OkHttpClient.
    this.okHttpProvider =
        ScopedProvider.create(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Unlike the other components, this uses RetrofitFactory; it still takes the shared
    // Retrofit.Builder and OkHttpClient.
    this.apiRetrofitProvider =
        ScopedProvider.create(
            RetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        ScopedProvider.create(
            ServiceFactoryG.create(
                builder.module, apiRetrofitProvider));

    // The presenter gets no member injection (noOp) and receives only the scoped PoiApi provider.
    this.presenterProvider =
      (FeedbackPresenterFactory.create(MembersInjectors.noOp(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(MembersInjectors.noOp(),
      presenterProvider);
    this.activityInjector =  MembersInjectors.delegatingTo(baseInjector);
  }

  @Override
  public void inject(FeedbackActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApiModuleG module;

    private Builder() {}

    /**
     * Uses a new ApiModuleG if apiModuleG was never called. Each call gives a new component whose
     * scoped objects are separate from earlier ones.
     */
    public FeedbackInjector build() {
      if (module == null) {
        this.module = new ApiModuleG();
      }
      return new DaggerFeedbackComponent(this);
    }

    /**
     * Null is rejected with NullPointerException before build. A repeated call replaces the stored
     * module.
     */
    public Builder apiModuleG(ApiModuleG module) {
      if (module == null) {
        throw new NullPointerException("feedbackNewModule");
      }
      this.module = module;
      return this;
    }
  }
}
