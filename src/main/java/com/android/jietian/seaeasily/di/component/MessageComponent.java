/*
 * Builds the object graph for MessageActivity, which extends BaseFragmentActivity. The
 * ServiceModuleN held by the Builder feeds a provider chain: a Retrofit builder, an OkHttpClient
 * builder and an HttpLoggingInterceptor produce an OkHttpClient, then a Retrofit, then a
 * MessageApi, and finally a MessageTypePresenter from MessageModelFactory. Callers use builder(),
 * optionally serviceModuleN(...), then build(); initialize runs once from the constructor, and
 * inject(activity) then runs BaseFragmentActivityInjector, which gets its presenter from the
 * chain. Network providers are scoped per component instance.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleNFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleN;
import com.android.jietian.seaeasily.di.network.ServiceModuleNRetrofitFactory;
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

import dagger.internal.ScopedProvider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class MessageComponent implements MessageInjector {
  private Provider<Retrofit.Builder> repositoryProvider;

  private Provider<OkHttpClient.Builder> contextProvider;

  private Provider<HttpLoggingInterceptor> preferencesProvider;

  private Provider<OkHttpClient> cacheProvider;

  private Provider<Retrofit> fleetServiceProvider;

  private Provider<MessageApi> apiProvider;

  private Provider<MessageTypePresenter> presenterProvider;

  private MembersInjector<BaseFragmentActivity<MessageTypePresenter>> baseInjectorProvider;

  private MembersInjector<MessageActivity> injectorProvider;

  /**
   * Only reached from Builder.build(), which passes itself. The assert has effect only when
   * assertions are enabled.
   */
  private MessageComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order follows dependencies: each create call captures the current provider fields, so moving
   * one above its inputs would pass null into the factory.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider returns the first Retrofit.Builder it gets on every later get() for this
    // component.
    this.repositoryProvider =
        ScopedProvider.create(RetrofitBuilderProvider.create(builder.messageModule));

    this.contextProvider =
        ScopedProvider.create(HttpClientBuilderFactory.create(builder.messageModule));

    this.preferencesProvider =
        ScopedProvider.create(CacheStoreFactory.create(builder.messageModule));

    // The OkHttpClient is made at most once, from contextProvider and preferencesProvider, which
    // are both cached.
    this.cacheProvider =
        ScopedProvider.create(ClientProvider.create(builder.messageModule,
            contextProvider,
            preferencesProvider));

    // One Retrofit per component instance, built from the cached builder and client and shared by
    // every MessageApi call.
    this.fleetServiceProvider =
        ScopedProvider.create(
            ServiceModuleNRetrofitFactory.create(builder.messageModule,
                repositoryProvider,
                cacheProvider));

    this.apiProvider =
        ScopedProvider.create(ServiceModuleNFactory.create(builder.messageModule,
            fleetServiceProvider));

    // Not wrapped in ScopedProvider.create, unlike the network providers, so each get() goes through the
    // factory again.
    this.presenterProvider =
        MessageModelFactory.create(MembersInjectors.<MessageTypePresenter>noOp(), apiProvider);

    // This uses the fragment-activity injector, not BaseActivityInjector, because
    // MessageActivity's base type is BaseFragmentActivity. Its supertype injector is a no-op.
    this.baseInjectorProvider =
        BaseFragmentActivityInjector.create(MembersInjectors.noOp(), presenterProvider);

    // delegatingTo reuses the BaseFragmentActivity injector under the MessageActivity type; the
    // subclass adds no injected members.
    this.injectorProvider =
        MembersInjectors.delegatingTo(baseInjectorProvider);
  }

  @Override
  public void inject(MessageActivity activity) {
    // Call this after the activity is created and before anything reads its presenter.
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    /**
     * Null until serviceModuleN or build() sets it; initialize passes it to every network factory.
     */
    private ServiceModuleN messageModule;

    private Builder() {
    }

    /**
     * Falls back to a default ServiceModuleN when none was set, so build() works without calling
     * the setter.
     */
    public MessageInjector build() {
      if (messageModule == null) {
        this.messageModule = new ServiceModuleN();
      }
      return new MessageComponent(this);
    }

    /**
     * A null module is rejected here, before build(). A later call overwrites an earlier one, and
     * the method returns this for chaining.
     */
    public Builder serviceModuleN(ServiceModuleN messageModule) {
      if (messageModule == null) {
        throw new NullPointerException("messageModule");
      }
      this.messageModule = messageModule;
      return this;
    }
  }
}
