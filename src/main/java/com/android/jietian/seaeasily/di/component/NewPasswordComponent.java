/*
 * Builds the object graph for NewPasswordActivity. The AuthServiceModule in the Builder drives a
 * provider chain: a Retrofit builder, an OkHttpClient builder and an HttpLoggingInterceptor yield
 * an OkHttpClient; AuthRegistryFactory yields a Retrofit, AuthServiceFactory a RegisterApi, and
 * that api feeds an AuthPresenter. Callers use builder(), optionally authServiceModule(...), then
 * build(); initialize runs once, and inject(activity) runs BaseActivityInjector, which takes its
 * presenter from the chain. Network providers are cached per component instance.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.AuthRegistryFactory;
import com.android.jietian.seaeasily.di.network.AuthServiceFactory;
import com.android.jietian.seaeasily.di.network.AuthServiceModule;
import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.RegisterApi;
import com.android.jietian.seaeasily.presenter.AuthPresenter;
import com.android.jietian.seaeasily.presenter.AuthPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.NewPasswordActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import dagger.internal.ScopedProvider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class NewPasswordComponent implements NewPasswordInjector {
  private Provider<Retrofit.Builder> repositoryProvider;

  private Provider<OkHttpClient.Builder> contextProvider;

  private Provider<HttpLoggingInterceptor> preferencesProvider;

  private Provider<OkHttpClient> cacheProvider;

  private Provider<Retrofit> fleetServiceProvider;

  private Provider<RegisterApi> apiProvider;

  private Provider<AuthPresenter> presenterProvider;

  private MembersInjector<BaseActivity<AuthPresenter>> baseInjectorProvider;

  private MembersInjector<NewPasswordActivity> injectorProvider;

  /**
   * Only Builder.build() reaches this constructor, and it passes itself. The assert runs only with
   * assertions enabled.
   */
  private NewPasswordComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created in dependency order, since each factory captures field values at
   * creation; reordering would capture null.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider returns the same Retrofit.Builder after the first get() for this component.
    this.repositoryProvider =
        ScopedProvider.create(RetrofitBuilderProvider.create(builder.newPasswordModule));

    this.contextProvider =
        ScopedProvider.create(HttpClientBuilderFactory.create(builder.newPasswordModule));

    this.preferencesProvider =
        ScopedProvider.create(CacheStoreFactory.create(builder.newPasswordModule));

    // The OkHttpClient is built at most once, from the cached client builder and interceptor.
    this.cacheProvider =
        ScopedProvider.create(ClientProvider.create(builder.newPasswordModule,
            contextProvider,
            preferencesProvider));

    // AuthRegistryFactory builds the single Retrofit for this component from the cached builder
    // and client.
    this.fleetServiceProvider =
        ScopedProvider.create(
            AuthRegistryFactory.create(builder.newPasswordModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        ScopedProvider.create(AuthServiceFactory.create(builder.newPasswordModule,
            fleetServiceProvider));

    // Not wrapped in ScopedProvider.create, unlike the network providers, so each get() goes through the
    // factory again.
    this.presenterProvider =
        AuthPresenterFactory.create(MembersInjectors.<AuthPresenter>noOp(), apiProvider);

    // Supertype injection is a no-op, so only the members BaseActivityInjector fills from
    // presenterProvider are set.
    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // delegatingTo reuses the BaseActivity injector typed for NewPasswordActivity.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(NewPasswordActivity activity) {
    // Call this after the activity is created and before it reads its presenter.
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private AuthServiceModule newPasswordModule;

    private Builder() {
    }

    /**
     * With no module set, a new AuthServiceModule is created, so build() works without calling the
     * setter.
     */
    public NewPasswordInjector build() {
      if (newPasswordModule == null) {
        this.newPasswordModule = new AuthServiceModule();
      }
      return new NewPasswordComponent(this);
    }

    /**
     * Null throws immediately; a later call replaces the earlier module and the method returns
     * this for chaining.
     */
    public Builder authServiceModule(AuthServiceModule newPasswordModule) {
      if (newPasswordModule == null) {
        throw new NullPointerException("newPasswordModule");
      }
      this.newPasswordModule = newPasswordModule;
      return this;
    }
  }
}
