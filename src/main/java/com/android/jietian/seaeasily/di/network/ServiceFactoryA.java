/*
 * Supplies an AccountLoginApi by pulling a Retrofit from retrofitProvider and passing it to
 * DefaultServiceModule.createAccountLoginService. Each get() repeats both calls, since nothing is
 * cached here.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.AccountLoginApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceFactoryA implements Factory<AccountLoginApi> {
    private final DefaultServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * The asserts check for null only when JVM assertions are on. Without them a null module or
     * provider fails later, inside provide().
     */
    public ServiceFactoryA(DefaultServiceModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public AccountLoginApi get() {
        return this.provide();
    }

    public AccountLoginApi provide() {
        AccountLoginApi serviceInstance = this.module.createAccountLoginService(this.retrofitProvider.get());
        // Rejects a null service, so callers can rely on a non-null result.
        if (serviceInstance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return serviceInstance;
        }
    }

    /**
     * Static shortcut for the constructor.
     */
    public static Factory<AccountLoginApi> create(DefaultServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new ServiceFactoryA(module, retrofitProvider);
    }
}
