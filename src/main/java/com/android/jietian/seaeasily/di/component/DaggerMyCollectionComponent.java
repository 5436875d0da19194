package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.EmptyApiModule;
import com.android.jietian.seaeasily.presenter.CollectionPresenter;
import com.android.jietian.seaeasily.presenter.CollectionPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.MyCollectionActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

/**
 * Builds the graph for MyCollectionActivity; unlike the other components, it has no network chain,
 * and the presenter is created without an API service.
 */
public final class DaggerMyCollectionComponent implements MyCollectionInjector {
  private c.a_2<MyCollectionActivity> activityInjector;

  private c.a_2<BaseActivity<CollectionPresenter>> baseInjector;

  private javax.a.a_2<CollectionPresenter> presenterProvider;

  private DaggerMyCollectionComponent(Builder builder) {
    // Checked only when Java assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The module is never read here, so the builder's module does not affect the graph.
   */
  private void initialize(final Builder builder) {

    this.presenterProvider =
      (CollectionPresenterFactory.create(c.a.b_2.a()));
    this.baseInjector = BaseActivityInjector.create(c.a.b_2.a(),
      presenterProvider);
    // Wraps baseInjector, so it must follow it; inject depends on this field.
    this.activityInjector =  c.a.b_2.a(baseInjector);
  }

  @Override
  public void inject(MyCollectionActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    private EmptyApiModule module;

    private Builder() {}

    public MyCollectionInjector build() {
      // A default module is still created when none is set, even though initialize does not use
      // it.
      if (module == null) {
        this.module = new EmptyApiModule();
      }
      return new DaggerMyCollectionComponent(this);
    }

    public Builder setModule(EmptyApiModule module) {
      if (module == null) {
        throw new NullPointerException("collectionModule");
      }
      this.module = module;
      return this;
    }
  }
}
