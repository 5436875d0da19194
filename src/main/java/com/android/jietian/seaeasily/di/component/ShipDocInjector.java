/*
 * Declares the single injection entry point for ShipDocActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.fleet.ShipDocActivity;

public interface ShipDocInjector {

    void inject(ShipDocActivity shipDocActivity);

}
