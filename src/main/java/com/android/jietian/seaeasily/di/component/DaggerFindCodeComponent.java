package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.CheckCodeModule;
import com.android.jietian.seaeasily.di.network.CheckCodeRetrofitFactory;
import com.android.jietian.seaeasily.di.network.CheckCodeServiceFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.VerCodeApi;
import com.android.jietian.seaeasily.presenter.VerifyCodePresenter;
import com.android.jietian.seaeasily.presenter.VerifyCodePresenterFactory;
import com.android.jietian.seaeasily.ui.activity.FindCodeActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

/**
 * Builds the graph for FindCodeActivity on construction; all network providers are created from
 * the builder's one module.
 */
public final class DaggerFindCodeComponent implements FindCodeInjector {
  private c.a_2<FindCodeActivity> activityInjector;

  private c.a_2<BaseActivity<VerifyCodePresenter>> baseInjector;

  private javax.a.a_2<VerifyCodePresenter> presenterProvider;
  private javax.a.a_2<VerCodeApi> apiServiceProvider;

  private javax.a.a_2<f.l> apiRetrofitProvider;

  private javax.a.a_2<d.w> okHttpProvider;

  private javax.a.a_2<d.w.a_2> interceptorProvider;

  private javax.a.a_2<d.b.a_2> cacheProvider;

  private javax.a.a_2<f.l.a_2> retrofitProvider;

  private DaggerFindCodeComponent(Builder builder) {
    // Runs only with Java assertions enabled; otherwise a null builder fails in initialize.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each field is passed to later create calls, so the assignments must keep this dependency order
   * or those calls get null.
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

    // Requires interceptorProvider and cacheProvider, assigned just above.
    this.okHttpProvider =
        c.a.c_2.a(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Combines retrofitProvider and okHttpProvider, so both must already exist.
    this.apiRetrofitProvider =
        c.a.c_2.a(
            CheckCodeRetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        c.a.c_2.a(
            CheckCodeServiceFactory.create(
                builder.module, apiRetrofitProvider));

    // Needs apiServiceProvider, built from the network chain above.
    this.presenterProvider =
      (VerifyCodePresenterFactory.create(c.a.b_2.a(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(c.a.b_2.a(),
      presenterProvider);
    // Wraps baseInjector, so it is assigned last; inject depends on it.
    this.activityInjector =  c.a.b_2.a(baseInjector);
  }

  @Override
  public void inject(FindCodeActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    private CheckCodeModule module;

    private Builder() {}

    public FindCodeInjector build() {
      // A default module is created if setModule was not called.
      if (module == null) {
        this.module = new CheckCodeModule();
      }
      return new DaggerFindCodeComponent(this);
    }

    public Builder setModule(CheckCodeModule module) {
      // Null is rejected with an error instead of being replaced by the default.
      if (module == null) {
        throw new NullPointerException("checkCodeModule");
      }
      this.module = module;
      return this;
    }
  }
}
