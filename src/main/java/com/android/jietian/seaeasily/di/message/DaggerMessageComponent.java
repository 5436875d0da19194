/*
 * Builds the object graph that fills a MsgFragment's members, all of it backed by one
 * ServiceModuleN instance. That module feeds providers for a Retrofit builder, an OkHttp builder
 * and an HttpLoggingInterceptor. These in turn feed an OkHttpClient, then a Retrofit, then the
 * MessageApi created from it. A MessagePresenter factory takes the MessageApi provider, a
 * BaseLazyFragment members injector takes the presenter provider, and MsgFragment injection
 * delegates to that injector. Callers obtain an instance through builder().build() and then call
 * inject.
 */
package com.android.jietian.seaeasily.di.message;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

import com.android.jietian.seaeasily.di.network.CacheStoreFactory;
import com.android.jietian.seaeasily.di.network.ClientProvider;
import com.android.jietian.seaeasily.di.network.HttpClientBuilderFactory;
import com.android.jietian.seaeasily.di.network.RetrofitBuilderProvider;
import com.android.jietian.seaeasily.di.network.ServiceModuleN;
import com.android.jietian.seaeasily.di.network.ServiceModuleNFactory;
import com.android.jietian.seaeasily.di.network.ServiceModuleNRetrofitFactory;
import com.android.jietian.seaeasily.http.api.MessageApi;
import com.android.jietian.seaeasily.presenter.MessagePresenter;
import com.android.jietian.seaeasily.presenter.MessagePresenterFactory;
import com.android.jietian.seaeasily.ui.fragment.BaseLazyFragment;
import com.android.jietian.seaeasily.ui.fragment.FragmentMembersInjector;
import com.android.jietian.seaeasily.ui.fragment.message.MsgFragment;

public final class DaggerMessageComponent implements MessageComponent {
  /**
   * Entry point used by inject; it delegates to presenterProvider, so a MsgFragment receives
   * whatever members the BaseLazyFragment injector fills.
   */
  private MembersInjector<MsgFragment> fragmentInjectorProvider;

  private Provider<Retrofit.Builder>
      retrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit>
      retrofitProvider;

  private Provider<MessageApi> notificationServiceProvider;

  /**
   * Not wrapped in ScopedProvider, so each get builds a new MessagePresenter, while the MessageApi
   * handed to it comes from the scoped provider and is shared.
   */
  private Provider<MessagePresenter> messageRepositoryProvider;

  private MembersInjector<BaseLazyFragment<MessagePresenter>>
      presenterProvider;

  /**
   * The assert runs only when assertions are enabled; the only caller is build(), which has
   * already ensured messageModule is set.
   */
  private DaggerMessageComponent(MessageComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static MessageComponentBuilder builder() {
    return new MessageComponentBuilder();
  }

  /**
   * Order matters because each create call captures the field values as they are at that moment; a
   * provider read before it is assigned would be passed as null. Each ScopedProvider caches the
   * first value it produces, so this component builds the client, Retrofit and MessageApi once
   * each and reuses them.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final MessageComponentBuilder builder) {

    this.retrofitBuilderProvider =
        ScopedProvider.create(
            RetrofitBuilderProvider.create(builder.messageModule));

    this.okHttpBuilderProvider =
        ScopedProvider.create(
            HttpClientBuilderFactory.create(builder.messageModule));

    this.loggingInterceptorProvider =
        ScopedProvider.create(
            CacheStoreFactory.create(builder.messageModule));

    this.okHttpClientProvider =
        ScopedProvider.create(
            ClientProvider.create(
                builder.messageModule, okHttpBuilderProvider, loggingInterceptorProvider));

    this.retrofitProvider =
        ScopedProvider.create(
            ServiceModuleNRetrofitFactory.create(
                builder.messageModule, retrofitBuilderProvider, okHttpClientProvider));

    this.notificationServiceProvider =
        ScopedProvider.create(
            ServiceModuleNFactory.create(builder.messageModule, retrofitProvider));

    // The no-op members injector means nothing further is injected into the presenter after
    // construction.
    this.messageRepositoryProvider =
        MessagePresenterFactory.create(MembersInjectors.noOp(), notificationServiceProvider);

    this.presenterProvider =
        FragmentMembersInjector.create(MembersInjectors.noOp(), messageRepositoryProvider);

    this.fragmentInjectorProvider = MembersInjectors.delegatingTo(presenterProvider);
  }

  @Override
  public void inject(MsgFragment fragment) {
    // Each call runs the whole injector chain, so injecting two fragments gives them separate
    // presenters that share one MessageApi.
    fragmentInjectorProvider.injectMembers(fragment);
  }

  /**
   * Lets callers supply their own ServiceModuleN; otherwise build falls back to a default
   * instance.
   */
  public static final class MessageComponentBuilder {
    private ServiceModuleN messageModule;

    private MessageComponentBuilder() {}

    /**
     * Calling build twice yields two components that share the module but keep separate
     * ScopedProvider caches, so each builds its own client and Retrofit.
     */
    public MessageComponent build() {
      if (messageModule == null) {
        this.messageModule = new ServiceModuleN();
      }
      return new DaggerMessageComponent(this);
    }

    public MessageComponentBuilder serviceModuleN(ServiceModuleN messageModule) {
      // Null is rejected here, so the default in build applies only when this setter was never
      // called.
      if (messageModule == null) {
        throw new NullPointerException("messageModule");
      }
      this.messageModule = messageModule;
      return this;
    }
  }
}
