/*
 * Produces a MessageInfoApi by taking a Retrofit from registryProvider and passing it to
 * ChatServiceModule.createChatService.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.MessageInfoApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ChatServiceFactory implements Factory<MessageInfoApi> {
  private final ChatServiceModule module;

  private final Provider<Retrofit> registryProvider;

  public ChatServiceFactory(
      ChatServiceModule module, Provider<Retrofit> registryProvider) {
    assert module != null;
    this.module = module;
    assert registryProvider != null;
    this.registryProvider = registryProvider;
  }

  @Override
  public MessageInfoApi get() {
    return provide();
  }

  /**
   * Pulls a Retrofit on every call and keeps no instance, so each get() returns a result of
   * createChatService for the Retrofit supplied at that moment. A null result becomes a
   * NullPointerException.
   */
  public MessageInfoApi provide() {
    MessageInfoApi provided =
        module.createChatService(registryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MessageInfoApi> create(
      ChatServiceModule module, Provider<Retrofit> registryProvider) {
    return new ChatServiceFactory(module, registryProvider);
  }
}
