package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.LaunchApiFactory;
import com.android.jietian.seaeasily.di.network.LaunchModule;
import com.android.jietian.seaeasily.di.network.LaunchRetrofitFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.AuthorizationApi;
import com.android.jietian.seaeasily.presenter.AuthorizationPresenter;
import com.android.jietian.seaeasily.presenter.AuthorizationPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.LaunchActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LaunchComponent implements LaunchInjector {
  private Provider<f.l.a_2> repositoryProvider;

  private Provider<d.w.a_2> contextProvider;

  private Provider<d.b.a_2> preferencesProvider;

  private Provider<d.w> cacheProvider;

  private Provider<f.l> fleetServiceProvider;

  private Provider<AuthorizationApi> apiProvider;

  private Provider<AuthorizationPresenter> presenterProvider;

  private MembersInjector<BaseActivity<AuthorizationPresenter>> baseInjectorProvider;

  private MembersInjector<LaunchActivity> injectorProvider;

  private LaunchComponent(Builder builder) {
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
        c.a.c_2.a(RetrofitBuilderProvider.create(builder.launchModule));

    this.contextProvider =
        c.a.c_2.a(HttpClientBuilderFactory.create(builder.launchModule));

    this.preferencesProvider =
        c.a.c_2.a(CacheStoreFactory.create(builder.launchModule));

    // Depends on contextProvider and preferencesProvider, which are created just above.
    this.cacheProvider =
        c.a.c_2.a(ClientProvider.create(builder.launchModule,
            contextProvider,
            preferencesProvider));

    // Needs both repositoryProvider and cacheProvider, so it must come after them.
    this.fleetServiceProvider =
        c.a.c_2.a(
            LaunchRetrofitFactory.create(builder.launchModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        c.a.c_2.a(LaunchApiFactory.create(builder.launchModule,
            fleetServiceProvider));

    // Not wrapped in c.a.c_2.a, unlike the network providers, so each get() goes through the
    // factory again.
    this.presenterProvider =
        AuthorizationPresenterFactory.create(MembersInjectors.<AuthorizationPresenter>noOp(),
            apiProvider);

    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // Delegates to the base injector, so this activity only gets the members that the base
    // injector sets.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(LaunchActivity activity) {
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private LaunchModule launchModule;

    private Builder() {
    }

    /**
     * Falls back to a default LaunchModule when none was set, so build() works without calling the
     * setter.
     */
    public LaunchInjector build() {
      if (launchModule == null) {
        this.launchModule = new LaunchModule();
      }
      return new LaunchComponent(this);
    }

    /**
     * Rejects null so that build() never replaces an explicit module with the default.
     */
    public Builder setLaunchModule(LaunchModule launchModule) {
      if (launchModule == null) {
        throw new NullPointerException("launchModule");
      }
      this.launchModule = launchModule;
      return this;
    }
  }
}
