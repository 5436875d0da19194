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

public final class NewsDetailComponent implements NewsDetailInjector {
  private Provider<f.l.a_2> repositoryProvider;

  private Provider<d.w.a_2> contextProvider;

  private Provider<d.b.a_2> preferencesProvider;

  private Provider<d.w> cacheProvider;

  private Provider<f.l> fleetServiceProvider;

  private Provider<MessageInfoApi> apiProvider;

  private Provider<NewsDetailPresenter> presenterProvider;

  private MembersInjector<BaseActivity<NewsDetailPresenter>> baseInjectorProvider;

  private MembersInjector<NewsDetailActivity> injectorProvider;

  private NewsDetailComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are built in dependency order: each one receives providers assigned above it, so
   * reordering the steps would pass a null field.
   */
  private void initialize(final Builder builder) {

    this.repositoryProvider =
        c.a.c_2.a(RetrofitBuilderProvider.create(builder.newsDetailModule));

    this.contextProvider =
        c.a.c_2.a(HttpClientBuilderFactory.create(builder.newsDetailModule));

    this.preferencesProvider =
        c.a.c_2.a(CacheStoreFactory.create(builder.newsDetailModule));

    // Depends on contextProvider and preferencesProvider, which are created just above.
    this.cacheProvider =
        c.a.c_2.a(ClientProvider.create(builder.newsDetailModule,
            contextProvider,
            preferencesProvider));

    // Needs both repositoryProvider and cacheProvider, so it must come after them.
    this.fleetServiceProvider =
        c.a.c_2.a(
            ChatRegistryFactory.create(builder.newsDetailModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        c.a.c_2.a(ChatServiceFactory.create(builder.newsDetailModule,
            fleetServiceProvider));

    // Not wrapped in c.a.c_2.a, unlike the network providers, so each get() goes through the
    // factory again.
    this.presenterProvider =
        NewsDetailPresenterFactory.create(MembersInjectors.<NewsDetailPresenter>noOp(), apiProvider);

    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // Delegates to the base injector, so this activity only gets the members that the base
    // injector sets.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(NewsDetailActivity activity) {
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private ChatServiceModule newsDetailModule;

    private Builder() {
    }

    /**
     * Falls back to a default ChatServiceModule when none was set, so build() works without
     * calling the setter.
     */
    public NewsDetailInjector build() {
      if (newsDetailModule == null) {
        this.newsDetailModule = new ChatServiceModule();
      }
      return new NewsDetailComponent(this);
    }

    /**
     * Rejects null so that build() never replaces an explicit module with the default.
     */
    public Builder setNewsDetailModule(ChatServiceModule newsDetailModule) {
      if (newsDetailModule == null) {
        throw new NullPointerException("newsDetailModule");
      }
      this.newsDetailModule = newsDetailModule;
      return this;
    }
  }
}
