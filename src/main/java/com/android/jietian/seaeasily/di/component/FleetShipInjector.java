/*
 * Declares the single injection entry point for FleetShipActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.fleet.FleetShipActivity;

public interface FleetShipInjector {

    void inject(FleetShipActivity fleetShipActivity);

}
