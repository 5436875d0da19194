/*
 * Declares the single injection entry point for NearbyActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.NearbyActivity;

public interface NearbyInjector {

    void inject(NearbyActivity nearbyActivity);

}
