/*
 * Declares the single injection entry point for PortLevelActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.riverChannel.PortLevelActivity;

public interface PortLevelInjector {

    void inject(PortLevelActivity portLevelActivity);

}
