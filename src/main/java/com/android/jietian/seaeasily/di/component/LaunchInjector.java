/*
 * Declares the single injection entry point for LaunchActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.LaunchActivity;

public interface LaunchInjector {

    void inject(LaunchActivity launchActivity);

}
