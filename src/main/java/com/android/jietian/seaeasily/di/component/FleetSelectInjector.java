/*
 * Declares the single injection entry point for FleetSelectActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.fleet.FleetSelectActivity;

public interface FleetSelectInjector {

    void inject(FleetSelectActivity fleetSelectActivity);

}
