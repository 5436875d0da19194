/*
 * Builds the object graph for NewsDetailActivity. The ChatServiceModule in the Builder feeds a
 * provider chain: a Retrofit builder, an OkHttpClient builder and an HttpLoggingInterceptor yield
 * an OkHttpClient; ChatRegistryFactory yields a Retrofit, ChatServiceFactory a MessageInfoApi, and
 * the api feeds a NewsDetailPresenter. Callers use builder(), optionally chatServiceModule(...),
 * then build(); initialize runs once, and inject(activity) hands the activity to
 * BaseActivityInjector, which takes its presenter from this chain. Network providers are cached
 * per component instance.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ChatRegistryFactory;
import com.android.jietian.seaeasily.di.network.ChatServiceFactory;
import com.android.jietian.seaeasily.di.network.ChatServiceModule;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.MessageInfoApi;
import com.android.jietian.seaeasily.presenter.NewsDetailPresenter;
import com.android.jietian.seaeasily.presenter.NewsDetailPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.NewsDetailActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import dagger.internal.ScopedProvider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class NewsDetailComponent implements NewsDetailInjector {
  private Provider<Retrofit.Builder> repositoryProvider;

  private Provider<OkHttpClient.Builder> contextProvider;

  private Provider<HttpLoggingInterceptor> preferencesProvider;

  private Provider<OkHttpClient> cacheProvider;

  private Provider<Retrofit> fleetServiceProvider;

  private Provider<MessageInfoApi> apiProvider;

  private Provider<NewsDetailPresenter> presenterProvider;

  private MembersInjector<BaseActivity<NewsDetailPresenter>> baseInjectorProvider;

  private MembersInjector<NewsDetailActivity> injectorProvider;

  /**
   * Only Builder.build() calls this, passing itself. The assert takes effect only when assertions
   * are enabled.
   */
  private NewsDetailComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider must be created after its inputs, because factories capture field values at
   * creation time.
   */
  private void initialize(final Builder builder) {

    // After the first get(), ScopedProvider keeps returning the same Retrofit.Builder.
    this.repositoryProvider =
        ScopedProvider.create(RetrofitBuilderProvider.create(builder.newsDetailModule));

    this.contextProvider =
        ScopedProvider.create(HttpClientBuilderFactory.create(builder.newsDetailModule));

    this.preferencesProvider =
        ScopedProvider.create(CacheStoreFactory.create(builder.newsDetailModule));

    // The OkHttpClient is built at most once, from the cached contextProvider and
    // preferencesProvider.
    this.cacheProvider =
        ScopedProvider.create(ClientProvider.create(builder.newsDetailModule,
            contextProvider,
            preferencesProvider));

    // ChatRegistryFactory produces the single Retrofit for this component from the cached builder
    // and client.
    this.fleetServiceProvider =
        ScopedProvider.create(
            ChatRegistryFactory.create(builder.newsDetailModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        ScopedProvider.create(ChatServiceFactory.create(builder.newsDetailModule,
            fleetServiceProvider));

    // Not wrapped in ScopedProvider.create, unlike the network providers, so each get() goes through the
    // factory again.
    this.presenterProvider =
        NewsDetailPresenterFactory.create(MembersInjectors.<NewsDetailPresenter>noOp(), apiProvider);

    // The supertype injector does nothing, so only the members BaseActivityInjector sets from
    // presenterProvider are injected.
    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // delegatingTo reuses the BaseActivity injector typed for NewsDetailActivity.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(NewsDetailActivity activity) {
    // Call this once the activity exists and before it uses its presenter.
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private ChatServiceModule newsDetailModule;

    private Builder() {
    }

    /**
     * Without a module set, build() creates a new ChatServiceModule, so the setter is optional.
     */
    public NewsDetailInjector build() {
      if (newsDetailModule == null) {
        this.newsDetailModule = new ChatServiceModule();
      }
      return new NewsDetailComponent(this);
    }

    /**
     * Null is rejected at once; the latest module passed wins, and the method returns this for
     * chaining.
     */
    public Builder chatServiceModule(ChatServiceModule newsDetailModule) {
      if (newsDetailModule == null) {
        throw new NullPointerException("newsDetailModule");
      }
      this.newsDetailModule = newsDetailModule;
      return this;
    }
  }
}
