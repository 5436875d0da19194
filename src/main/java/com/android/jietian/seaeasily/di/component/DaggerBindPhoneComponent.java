/*
 * Assembles the objects that fill a BindPhoneActivity's injected members, chaining a Retrofit
 * network stack up to a LoginPresenter. Builder supplies one DefaultServiceModule, creating one if
 * none was set, and the private constructor passes it to initialize. initialize links the
 * providers in order: Retrofit.Builder, OkHttpClient.Builder and HttpLoggingInterceptor, then the
 * OkHttpClient, then the Retrofit, then the AccountLoginApi, then the presenter. Every network
 * provider is wrapped in ScopedProvider, so all injections through one component share those
 * objects, but the presenter provider is not wrapped. inject runs the BaseActivity injector on the
 * activity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.ServiceFactoryA;
import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.DefaultRetrofitProvider;
import com.android.jietian.seaeasily.di.network.DefaultServiceModule;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.AccountLoginApi;
import com.android.jietian.seaeasily.presenter.AccountPresenterFactory;
import com.android.jietian.seaeasily.presenter.LoginPresenter;
import com.android.jietian.seaeasily.ui.activity.BindPhoneActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class DaggerBindPhoneComponent implements BindPhoneActivityMembersInjector  {
  /**
   * Used by inject. It is baseInjector passed through delegatingTo, so injecting a
   * BindPhoneActivity runs exactly the BaseActivity<LoginPresenter> injection.
   */
  private MembersInjector<BindPhoneActivity> activityInjector;

  private MembersInjector<BaseActivity<LoginPresenter>> baseInjector;

  /**
   * Not wrapped in ScopedProvider, so nothing here caches the presenter, unlike the network
   * providers below.
   */
  private Provider<LoginPresenter> presenterProvider;
  private Provider<AccountLoginApi> apiServiceProvider;

  private Provider<Retrofit> apiRetrofitProvider;

  private Provider<OkHttpClient> okHttpProvider;

  /**
   * Despite its name, this supplies the OkHttpClient.Builder that ClientProvider takes.
   */
  private Provider<OkHttpClient.Builder> interceptorProvider;

  /**
   * Despite its name, this supplies the HttpLoggingInterceptor that ClientProvider takes.
   */
  private Provider<HttpLoggingInterceptor> cacheProvider;

  private Provider<Retrofit.Builder> retrofitProvider;

  private DaggerBindPhoneComponent(Builder builder) {
    // The assert runs only when JVM assertions are enabled. Builder.build is the only caller and
    // always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are set in dependency order because each factory receives a field's current value. A
   * line moved above the assignment of its inputs would pass null.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider keeps the first instance it gets, so this Retrofit.Builder is built once per
    // component.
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

    // Needs both interceptorProvider and cacheProvider already assigned.
    this.okHttpProvider =
        ScopedProvider.create(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    this.apiRetrofitProvider =
        ScopedProvider.create(
            DefaultRetrofitProvider.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        ScopedProvider.create(
            ServiceFactoryA.create(
                builder.module, apiRetrofitProvider));


    // noOp() means no member injection runs on the presenter after construction. Its only input is
    // the API provider.
    this.presenterProvider =
      ( AccountPresenterFactory.create(MembersInjectors.noOp(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(MembersInjectors.noOp(),
      presenterProvider);
    this.activityInjector =  MembersInjectors.delegatingTo(baseInjector);
  }

  @Override
  public void inject(BindPhoneActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private DefaultServiceModule module;

    private Builder() {}

    /**
     * If defaultServiceModule was never called, module is set to a new instance. Two build calls
     * on one Builder give two components, each with its own scoped objects, but they share that
     * same module.
     */
    public BindPhoneActivityMembersInjector build() {
      if (module == null) {
        this.module = new DefaultServiceModule();
      }
      return new DaggerBindPhoneComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException. A later call replaces the earlier module,
     * and the method returns this for chaining.
     */
    public Builder defaultServiceModule(DefaultServiceModule module) {
      if (module == null) {
        throw new NullPointerException("bindPhoneModule");
      }
      this.module = module;
      return this;
    }
  }
}
