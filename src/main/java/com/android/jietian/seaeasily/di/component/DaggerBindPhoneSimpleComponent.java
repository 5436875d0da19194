package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.BindPhoneSimpleModule;
import com.android.jietian.seaeasily.di.network.BindPhoneSimpleRetrofitFactory;
import com.android.jietian.seaeasily.di.network.BindPhoneSimpleServiceFactory;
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

/**
 * Builds the graph for BindPhoneSimpleActivity when constructed; all network providers read from
 * the one module the builder holds.
 */
public final class DaggerBindPhoneSimpleComponent implements BindPhoneSimpleInjector {
  private c.a_2<BindPhoneSimpleActivity> activityInjector;

  private c.a_2<BaseActivity<LoginPresenter3>> baseInjector;

  private javax.a.a_2<LoginPresenter3> presenterProvider;
  private javax.a.a_2<VerCodeLoginApi> apiServiceProvider;

  private javax.a.a_2<f.l> apiRetrofitProvider;

  private javax.a.a_2<d.w> okHttpProvider;

  private javax.a.a_2<d.w.a_2> interceptorProvider;

  private javax.a.a_2<d.b.a_2> cacheProvider;

  private javax.a.a_2<f.l.a_2> retrofitProvider;

  private DaggerBindPhoneSimpleComponent(Builder builder) {
    // Only checked when Java assertions are enabled; without them a null builder fails inside
    // initialize instead.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments run in dependency order: each field is passed to later create calls, so moving one
   * below its user would pass null.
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

    // Uses interceptorProvider and cacheProvider, so it must stay after both.
    this.okHttpProvider =
        c.a.c_2.a(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Depends on retrofitProvider and okHttpProvider already being assigned.
    this.apiRetrofitProvider =
        c.a.c_2.a(
            BindPhoneSimpleRetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        c.a.c_2.a(
            BindPhoneSimpleServiceFactory.create(
                builder.module, apiRetrofitProvider));

    // Needs apiServiceProvider, the end of the network chain built above.
    this.presenterProvider =
      (LoginPresenterFactory.create(c.a.b_2.a(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(c.a.b_2.a(),
      presenterProvider);
    // Built from baseInjector, so it is assigned last; inject calls through it.
    this.activityInjector =  c.a.b_2.a(baseInjector);
  }

  @Override
  public void inject(BindPhoneSimpleActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    private BindPhoneSimpleModule module;

    private Builder() {}

    public BindPhoneSimpleInjector build() {
      // Falls back to a default module when setModule was never called.
      if (module == null) {
        this.module = new BindPhoneSimpleModule();
      }
      return new DaggerBindPhoneSimpleComponent(this);
    }

    public Builder setModule(BindPhoneSimpleModule module) {
      // Explicit null is an error here, unlike an unset module, which build replaces with a
      // default.
      if (module == null) {
        throw new NullPointerException("bindPhoneSimpleModule");
      }
      this.module = module;
      return this;
    }
  }
}
