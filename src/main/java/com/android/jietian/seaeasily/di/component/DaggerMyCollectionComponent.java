/*
 * Supplies a MyCollectionActivity with a CollectionPresenter, and no network objects are involved.
 * initialize creates the presenter provider from CollectionPresenterFactory with only a no-op
 * members injector and no API provider. It then wraps that provider in a
 * BaseActivity<CollectionPresenter> injector, which inject runs on the activity. The presenter
 * provider is not wrapped in ScopedProvider.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.EmptyApiModule;
import com.android.jietian.seaeasily.presenter.CollectionPresenter;
import com.android.jietian.seaeasily.presenter.CollectionPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.MyCollectionActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class DaggerMyCollectionComponent implements MyCollectionInjector {
  private MembersInjector<MyCollectionActivity> activityInjector;

  private MembersInjector<BaseActivity<CollectionPresenter>> baseInjector;

  private Provider<CollectionPresenter> presenterProvider;

  private DaggerMyCollectionComponent(Builder builder) {
    // Applies only with assertions enabled. Builder.build is the sole caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // No provider inputs at all; the only argument is noOp(), so the presenter gets no member
    // injection.
    this.presenterProvider =
      (CollectionPresenterFactory.create(MembersInjectors.noOp()));
    this.baseInjector = BaseActivityInjector.create(MembersInjectors.noOp(),
      presenterProvider);
    // delegatingTo reuses baseInjector, so inject performs just the BaseActivity injection.
    this.activityInjector =  MembersInjectors.delegatingTo(baseInjector);
  }

  @Override
  public void inject(MyCollectionActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private EmptyApiModule module;

    private Builder() {}

    /**
     * Sets a default EmptyApiModule when none was given. Every call returns a new component.
     */
    public MyCollectionInjector build() {
      if (module == null) {
        this.module = new EmptyApiModule();
      }
      return new DaggerMyCollectionComponent(this);
    }

    /**
     * Null throws NullPointerException. Otherwise it stores the module, replacing any earlier one.
     */
    public Builder emptyApiModule(EmptyApiModule module) {
      if (module == null) {
        throw new NullPointerException("collectionModule");
      }
      this.module = module;
      return this;
    }
  }
}
