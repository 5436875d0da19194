package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.FeedbackNewModule;
import com.android.jietian.seaeasily.di.network.FeedbackNewServiceFactory;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.RetrofitFactory;
import com.android.jietian.seaeasily.http.api.PoiApi;
import com.android.jietian.seaeasily.presenter.FeedbackPresenter;
import com.android.jietian.seaeasily.presenter.FeedbackPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.FeedbackActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

/**
 * Builds the graph for FeedbackActivity at construction; every network provider is created from
 * the one module held by the builder.
 */
public final class DaggerFeedbackComponent implements FeedbackInjector {
  private c.a_2<FeedbackActivity> activityInjector;

  private c.a_2<BaseActivity<FeedbackPresenter>> baseInjector;

  private javax.a.a_2<FeedbackPresenter> presenterProvider;
  private javax.a.a_2<PoiApi> apiServiceProvider;

  private javax.a.a_2<f.l> apiRetrofitProvider;

  private javax.a.a_2<d.w> okHttpProvider;

  private javax.a.a_2<d.w.a_2> interceptorProvider;

  private javax.a.a_2<d.b.a_2> cacheProvider;

  private javax.a.a_2<f.l.a_2> retrofitProvider;

  private DaggerFeedbackComponent(Builder builder) {
    // Java asserts run only when enabled, so a null builder otherwise fails in initialize.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each field is passed to later create calls, so an assignment moved below its
   * use would hand them null.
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

    // Needs interceptorProvider and cacheProvider, both assigned above.
    this.okHttpProvider =
        c.a.c_2.a(
            ClientProvider.create(
                builder.module, interceptorProvider, cacheProvider));

    // Combines retrofitProvider and okHttpProvider, so both must already be set.
    this.apiRetrofitProvider =
        c.a.c_2.a(
            RetrofitFactory.create(
                builder.module, retrofitProvider, okHttpProvider));

    this.apiServiceProvider =
        c.a.c_2.a(
            FeedbackNewServiceFactory.create(
                builder.module, apiRetrofitProvider));

    // Depends on apiServiceProvider, the last step of the network chain.
    this.presenterProvider =
      (FeedbackPresenterFactory.create(c.a.b_2.a(),apiServiceProvider));
    this.baseInjector = BaseActivityInjector.create(c.a.b_2.a(),
      presenterProvider);
    // Wraps baseInjector and is assigned last; inject calls through it.
    this.activityInjector =  c.a.b_2.a(baseInjector);
  }

  @Override
  public void inject(FeedbackActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    private FeedbackNewModule module;

    private Builder() {}

    public FeedbackInjector build() {
      // Falls back to a default module when none was set.
      if (module == null) {
        this.module = new FeedbackNewModule();
      }
      return new DaggerFeedbackComponent(this);
    }

    public Builder setModule(FeedbackNewModule module) {
      // Explicit null is an error; only an unset module gets the default.
      if (module == null) {
        throw new NullPointerException("feedbackNewModule");
      }
      this.module = module;
      return this;
    }
  }
}
