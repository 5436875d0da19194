package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.CheckUserModule;
import com.android.jietian.seaeasily.di.network.CheckUserRetrofitFactory;
import com.android.jietian.seaeasily.di.network.CheckUserServiceFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.MemberConfirmApi;
import com.android.jietian.seaeasily.presenter.PhoneCheckPresenter;
import com.android.jietian.seaeasily.presenter.PhoneCheckPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.CheckUserActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

/**
 * Builds the graph for CheckUserActivity when constructed; all network providers come from the
 * builder's one module.
 */
public final class DaggerCheckUserComponent implements CheckUserInjector {
  private c.a_2<CheckUserActivity> activityInjector;

  private c.a_2<BaseActivity<PhoneCheckPresenter>> baseInjector;

  private javax.a.a_2<PhoneCheckPresenter> presenterProvider;
  private javax.a.a_2<MemberConfirmApi> apiServiceProvider;

  private javax.a.a_2<f.l> apiRetrofitProvider;

  private javax.a.a_2<d.w> okHttpProvider;

  private javax.a.a_2<d.w.a_2> interceptorProvider;

  private javax.a.a_2<d.b.a_2> cacheProvider;

  private javax.a.a_2<f.l.a_2> retrofitProvider;

  private DaggerCheckUserComponent(Builder builder) {
    // Java asserts run only when enabled, so this check is absent in a normal run.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keep the order: each field feeds later create calls, and one assigned too late would be passed
   * as null.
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

    // Takes interceptorProvider and cacheProvider, so both must come first.
    this.okHttpProvider =
        c.a.c_2.a(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Requires retrofitProvider and okHttpProvider already assigned.
    this.apiRetrofitProvider =
        c.a.c_2.a(
            CheckUserRetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        c.a.c_2.a(
            CheckUserServiceFactory.create(
                builder.module, apiRetrofitProvider));

    // Needs apiServiceProvider, which sits on the whole network chain above.
    this.presenterProvider =
      (PhoneCheckPresenterFactory.create(c.a.b_2.a(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(c.a.b_2.a(),
      presenterProvider);
    // Wraps baseInjector, so it is assigned last; inject uses it.
    this.activityInjector =  c.a.b_2.a(baseInjector);
  }

  @Override
  public void inject(CheckUserActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    private CheckUserModule module;

    private Builder() {}

    public CheckUserInjector build() {
      // Uses a default module when setModule was never called.
      if (module == null) {
        this.module = new CheckUserModule();
      }
      return new DaggerCheckUserComponent(this);
    }

    public Builder setModule(CheckUserModule module) {
      // Null is refused with an error rather than replaced by the default.
      if (module == null) {
        throw new NullPointerException("checkUserModule");
      }
      this.module = module;
      return this;
    }
  }
}
