package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.BindPhoneServiceFactory;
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

/**
 * Builds the object graph for BindPhoneActivity once, at construction; every provider below takes
 * its settings from the single module held by the builder.
 */
public final class DaggerBindPhoneComponent implements BindPhoneActivityMembersInjector  {
  private c.a_2<BindPhoneActivity> activityInjector;

  private c.a_2<BaseActivity<LoginPresenter>> baseInjector;

  private javax.a.a_2<LoginPresenter> presenterProvider;
  private javax.a.a_2<AccountLoginApi> apiServiceProvider;

  private javax.a.a_2<f.l> apiRetrofitProvider;

  private javax.a.a_2<d.w> okHttpProvider;

  private javax.a.a_2<d.w.a_2> interceptorProvider;

  private javax.a.a_2<d.b.a_2> cacheProvider;

  private javax.a.a_2<f.l.a_2> retrofitProvider;

  private DaggerBindPhoneComponent(Builder builder) {
    // A Java assert only runs when assertions are enabled, so a null builder otherwise fails later
    // in initialize.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is handed to later create calls, so it must be assigned before
   * its first use or those calls receive null.
   */
  private void initialize(final Builder builder) {

    this.retrofitProvider =
        c.a.c_2.a(
            RetrofitBuilderProvider.create(
                builder.module));

    this.interceptorProvider =
        c.a.c_2.a(
            HttpClientBuilderFactory.create(
                builder.module));

    this.cacheProvider =
        c.a.c_2.a(
            CacheStoreFactory.create(
                builder.module));

    // Needs interceptorProvider and cacheProvider, so it must follow both assignments above.
    this.okHttpProvider =
        c.a.c_2.a(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Combines the builder provider and the client provider, so both must already be set.
    this.apiRetrofitProvider =
        c.a.c_2.a(
            DefaultRetrofitProvider.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        c.a.c_2.a(
            BindPhoneServiceFactory.create(
                builder.module, apiRetrofitProvider));


    // The presenter depends on apiServiceProvider, which depends on the whole network chain
    // assigned above.
    this.presenterProvider =
      ( AccountPresenterFactory.create(c.a.b_2.a(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(c.a.b_2.a(),
      presenterProvider);
    // Wraps baseInjector, so it must come last; inject relies on it being set.
    this.activityInjector =  c.a.b_2.a(baseInjector);
  }

  @Override
  public void inject(BindPhoneActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    private DefaultServiceModule module;

    private Builder() {}

    public BindPhoneActivityMembersInjector build() {
      // An unset module is replaced by a default instance, so build never passes a null module to
      // the factories.
      if (module == null) {
        this.module = new DefaultServiceModule();
      }
      return new DaggerBindPhoneComponent(this);
    }

    public Builder setModule(DefaultServiceModule module) {
      // Null is rejected here rather than silently replaced, so a caller passing null gets an
      // error instead of the default module.
      if (module == null) {
        throw new NullPointerException("bindPhoneModule");
      }
      this.module = module;
      return this;
    }
  }
}
