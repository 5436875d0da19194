package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.CheckCodeSimpleModule;
import com.android.jietian.seaeasily.di.network.CheckCodeSimpleRetrofitFactory;
import com.android.jietian.seaeasily.di.network.CheckCodeSimpleServiceFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.SmsVerCodeApi;
import com.android.jietian.seaeasily.presenter.VerCodePresenter;
import com.android.jietian.seaeasily.presenter.VerCodePresenterFactory;
import com.android.jietian.seaeasily.ui.activity.FindCodeSimpleActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

/**
 * Builds the graph for FindCodeSimpleActivity at construction; every network provider reads from
 * the single module in the builder.
 */
public final class DaggerFindCodeSimpleComponent implements FindCodeSimpleInjector {
  private c.a_2<FindCodeSimpleActivity> activityInjector;

  private c.a_2<BaseActivity<VerCodePresenter>> baseInjector;

  private javax.a.a_2<VerCodePresenter> presenterProvider;
  private javax.a.a_2<SmsVerCodeApi> apiServiceProvider;

  private javax.a.a_2<f.l> apiRetrofitProvider;

  private javax.a.a_2<d.w> okHttpProvider;

  private javax.a.a_2<d.w.a_2> interceptorProvider;

  private javax.a.a_2<d.b.a_2> cacheProvider;

  private javax.a.a_2<f.l.a_2> retrofitProvider;

  private DaggerFindCodeSimpleComponent(Builder builder) {
    // Only active when Java assertions are enabled; a null builder otherwise fails inside
    // initialize.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Dependency order is required: later create calls take fields assigned earlier, and reordering
   * would pass null to them.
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

    // Uses interceptorProvider and cacheProvider, so both must be set before this line.
    this.okHttpProvider =
        c.a.c_2.a(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Needs retrofitProvider and okHttpProvider from the steps above.
    this.apiRetrofitProvider =
        c.a.c_2.a(
            CheckCodeSimpleRetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        c.a.c_2.a(
            CheckCodeSimpleServiceFactory.create(
                builder.module, apiRetrofitProvider));

    // Depends on apiServiceProvider, the end of the network chain.
    this.presenterProvider =
      (VerCodePresenterFactory.create(c.a.b_2.a(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(c.a.b_2.a(),
      presenterProvider);
    // Built from baseInjector and therefore last; inject calls through it.
    this.activityInjector =  c.a.b_2.a(baseInjector);
  }

  @Override
  public void inject(FindCodeSimpleActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    private CheckCodeSimpleModule module;

    private Builder() {}

    public FindCodeSimpleInjector build() {
      // Creates a default module when none was supplied, so the factories never receive null.
      if (module == null) {
        this.module = new CheckCodeSimpleModule();
      }
      return new DaggerFindCodeSimpleComponent(this);
    }

    public Builder setModule(CheckCodeSimpleModule module) {
      // An explicit null is an error; only an unset module falls back to the default.
      if (module == null) {
        throw new NullPointerException("checkCodeSimpleModule");
      }
      this.module = module;
      return this;
    }
  }
}
