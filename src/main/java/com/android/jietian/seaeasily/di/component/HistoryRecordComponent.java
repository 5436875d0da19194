/*
 * Builds the graph for HistoryRecordActivity: a HistoryPresenter factory with no network inputs
 * feeds BaseActivityInjector, which inject(activity) runs. Callers use builder(), optionally
 * defaultApiModule(...), then build(); initialize runs once from the constructor.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.DefaultApiModule;
import com.android.jietian.seaeasily.presenter.HistoryPresenter;
import com.android.jietian.seaeasily.presenter.HistoryPresenterFactory;
import com.android.jietian.seaeasily.ui.activity.HistoryRecordActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivityInjector;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class HistoryRecordComponent implements HistoryRecordInjector {
  private Provider<HistoryPresenter> presenterProvider;

  private MembersInjector<BaseActivity<HistoryPresenter>> baseInjectorProvider;

  private MembersInjector<HistoryRecordActivity> injectorProvider;

  private HistoryRecordComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * presenterProvider must be assigned before baseInjectorProvider, which captures it at creation;
   * reversing the two lines would pass null.
   */
  private void initialize(final Builder builder) {

    // Not wrapped in ScopedProvider.create, so each get() goes through the factory again.
    this.presenterProvider =
        HistoryPresenterFactory.create(
            MembersInjectors.<HistoryPresenter>noOp());

    this.baseInjectorProvider =
        BaseActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(HistoryRecordActivity activity) {
    // Fills the activity through the BaseActivity injector, which draws its presenter from
    // presenterProvider.
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private DefaultApiModule historyModule;

    private Builder() {
    }

    /**
     * With no module set, a new DefaultApiModule is created, so build() succeeds with no setter
     * call.
     */
    public HistoryRecordInjector build() {
      if (historyModule == null) {
        this.historyModule = new DefaultApiModule();
      }
      return new HistoryRecordComponent(this);
    }

    /**
     * Null is rejected immediately; a later call replaces an earlier module and the method returns
     * this for chaining.
     */
    public Builder defaultApiModule(DefaultApiModule historyModule) {
      if (historyModule == null) {
        throw new NullPointerException("historyModule");
      }
      this.historyModule = historyModule;
      return this;
    }
  }
}
