/*
 * Delivers a PoiApi by taking a Retrofit from retrofitProvider and passing it to
 * ApiModuleG.createService. Every get() repeats this, as nothing is cached.
 */
package com.android.jietian.seaeasily.di.network;

import com.android.jietian.seaeasily.http.api.PoiApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceFactoryG implements Factory<PoiApi> {
    private final ApiModuleG module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * The asserts check for null only with JVM assertions on. Without them a null module or
     * provider fails with a NullPointerException in provide().
     */
    public ServiceFactoryG(ApiModuleG module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * Delegates to provide().
     */
    public PoiApi get() {
        return this.provide();
    }

    public PoiApi provide() {
        PoiApi serviceInstance = this.module.createService(this.retrofitProvider.get());
        // Throws on a null service, so only the else branch ever returns a value.
        if (serviceInstance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return serviceInstance;
        }
    }

    /**
     * Static equivalent of the constructor.
     */
    public static Factory<PoiApi> create(ApiModuleG module, Provider<Retrofit> retrofitProvider) {
        return new ServiceFactoryG(module, retrofitProvider);
    }
}
