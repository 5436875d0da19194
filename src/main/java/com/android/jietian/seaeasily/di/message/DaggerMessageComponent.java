package com.android.jietian.seaeasily.di.message;

import c.a.c_2;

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

import d.w;

import f.l;

public final class DaggerMessageComponent implements MessageComponent {
  private c.a_2<MsgFragment> fragmentInjectorProvider;

  private javax.a.a_2<l.a_2>
      retrofitBuilderProvider;

  private javax.a.a_2<w.a_2> okHttpBuilderProvider;

  private javax.a.a_2<d.b.a_2> loggingInterceptorProvider;

  private javax.a.a_2<w> okHttpClientProvider;

  private javax.a.a_2<l>
      retrofitProvider;

  private javax.a.a_2<MessageApi> notificationServiceProvider;

  private javax.a.a_2<MessagePresenter> messageRepositoryProvider;

  private c.a_2<BaseLazyFragment<MessagePresenter>>
      presenterProvider;

  private DaggerMessageComponent(MessageComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static MessageComponentBuilder builder() {
    return new MessageComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MessageComponentBuilder builder) {

    this.retrofitBuilderProvider =
        c_2.a(
            RetrofitBuilderProvider.create(builder.messageModule));

    this.okHttpBuilderProvider =
        c_2.a(
            HttpClientBuilderFactory.create(builder.messageModule));

    this.loggingInterceptorProvider =
        c_2.a(
            CacheStoreFactory.create(builder.messageModule));

    this.okHttpClientProvider =
        c_2.a(
            ClientProvider.create(
                builder.messageModule, okHttpBuilderProvider, loggingInterceptorProvider));

    this.retrofitProvider =
        c_2.a(
            ServiceModuleNRetrofitFactory.create(
                builder.messageModule, retrofitBuilderProvider, okHttpClientProvider));

    this.notificationServiceProvider =
        c_2.a(
            ServiceModuleNFactory.create(builder.messageModule, retrofitProvider));

    this.messageRepositoryProvider =
        MessagePresenterFactory.create(c.a.b_2.a(), notificationServiceProvider);

    this.presenterProvider =
        FragmentMembersInjector.create(c.a.b_2.a(), messageRepositoryProvider);

    this.fragmentInjectorProvider = c.a.b_2.a(presenterProvider);
  }

  @Override
  public void inject(MsgFragment fragment) {
    fragmentInjectorProvider.a(fragment);
  }

  public static final class MessageComponentBuilder {
    private ServiceModuleN messageModule;

    private MessageComponentBuilder() {}

    public MessageComponent build() {
      if (messageModule == null) {
        this.messageModule = new ServiceModuleN();
      }
      return new DaggerMessageComponent(this);
    }

    public MessageComponentBuilder setMessageModule(ServiceModuleN messageModule) {
      if (messageModule == null) {
        throw new NullPointerException("messageModule");
      }
      this.messageModule = messageModule;
      return this;
    }
  }
}
