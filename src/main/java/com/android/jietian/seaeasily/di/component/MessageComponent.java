package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.MessageApiFactory;
import com.android.jietian.seaeasily.di.network.MessageModule;
import com.android.jietian.seaeasily.di.network.MessageRetrofitFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.http.api.MessageApi;
import com.android.jietian.seaeasily.presenter.MessageTypePresenter;
import com.android.jietian.seaeasily.presenter.MessageModelFactory;
import com.android.jietian.seaeasily.ui.activity.base.BaseFragmentActivity;
import com.android.jietian.seaeasily.ui.activity.base.BaseFragmentActivityInjector;
import com.android.jietian.seaeasily.ui.activity.message.MessageActivity;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class MessageComponent implements MessageInjector {
  private Provider<f.l.a_2> repositoryProvider;

  private Provider<d.w.a_2> contextProvider;

  private Provider<d.b.a_2> preferencesProvider;

  private Provider<d.w> cacheProvider;

  private Provider<f.l> fleetServiceProvider;

  private Provider<MessageApi> apiProvider;

  private Provider<MessageTypePresenter> presenterProvider;

  private MembersInjector<BaseFragmentActivity<MessageTypePresenter>> baseInjectorProvider;

  private MembersInjector<MessageActivity> injectorProvider;

  private MessageComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are built in dependency order: each one receives providers assigned above it, so
   * reordering the steps would pass a null field.
   */
  private void initialize(final Builder builder) {

    this.repositoryProvider =
        c.a.c_2.a(RetrofitBuilderProvider.create(builder.messageModule));

    this.contextProvider =
        c.a.c_2.a(HttpClientBuilderFactory.create(builder.messageModule));

    this.preferencesProvider =
        c.a.c_2.a(CacheStoreFactory.create(builder.messageModule));

    // Depends on contextProvider and preferencesProvider, which are created just above.
    this.cacheProvider =
        c.a.c_2.a(ClientProvider.create(builder.messageModule,
            contextProvider,
            preferencesProvider));

    // Needs both repositoryProvider and cacheProvider, so it must come after them.
    this.fleetServiceProvider =
        c.a.c_2.a(
            MessageRetrofitFactory.create(builder.messageModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        c.a.c_2.a(MessageApiFactory.create(builder.messageModule,
            fleetServiceProvider));

    // Not wrapped in c.a.c_2.a, unlike the network providers, so each get() goes through the
    // factory again.
    this.presenterProvider =
        MessageModelFactory.create(MembersInjectors.<MessageTypePresenter>noOp(), apiProvider);

    // Uses the fragment-activity base injector rather than BaseActivityInjector, which matches
    // MessageActivity's base type.
    this.baseInjectorProvider =
        BaseFragmentActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(MessageActivity activity) {
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private MessageModule messageModule;

    private Builder() {
    }

    /**
     * Falls back to a default MessageModule when none was set, so build() works without calling
     * the setter.
     */
    public MessageInjector build() {
      if (messageModule == null) {
        this.messageModule = new MessageModule();
      }
      return new MessageComponent(this);
    }

    /**
     * Rejects null so that build() never replaces an explicit module with the default.
     */
    public Builder setMessageModule(MessageModule messageModule) {
      if (messageModule == null) {
        throw new NullPointerException("messageModule");
      }
      this.messageModule = messageModule;
      return this;
    }
  }
}
