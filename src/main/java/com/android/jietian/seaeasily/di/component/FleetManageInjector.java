/*
 * Declares the single injection entry point for FleetManageActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.fleet.FleetManageActivity;

public interface FleetManageInjector {

    void inject(FleetManageActivity fleetManageActivity);

}
