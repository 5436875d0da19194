/*
 * Dagger Factory for RiverWaterStationPresenter. Each get() call wraps the provider's current
 * WaterStationApi in a new presenter and then hands that instance to the members injector, so
 * inherited injected fields are set before the caller receives it.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.http.api.WaterStationApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RiverWaterStationPresenter_Factory implements Factory<RiverWaterStationPresenter> {
    private final MembersInjector<RiverWaterStationPresenter> membersInjector;
    private final Provider<WaterStationApi> waterStationServiceProvider;

    public RiverWaterStationPresenter_Factory(MembersInjector<RiverWaterStationPresenter> membersInjector, Provider<WaterStationApi> waterStationServiceProvider) {
        // These null checks depend on JVM assertions being enabled; when they are off, a null
        // provider is stored silently.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert waterStationServiceProvider != null;
        this.waterStationServiceProvider = waterStationServiceProvider;
    }

    @Override
    public RiverWaterStationPresenter get() {
        // A new presenter is built on every call; this factory holds no instance of its own.
        RiverWaterStationPresenter instance = new RiverWaterStationPresenter(waterStationServiceProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static creation method with the same arguments and result as calling the constructor
     * directly.
     */
    public static Factory<RiverWaterStationPresenter> create(MembersInjector<RiverWaterStationPresenter> membersInjector, Provider<WaterStationApi> waterStationServiceProvider) {
        return new RiverWaterStationPresenter_Factory(membersInjector, waterStationServiceProvider);
    }
}
