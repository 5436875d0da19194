/*
 * Declares the single injection entry point for NaviActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.NaviActivity;

public interface NaviInjector {

    void inject(NaviActivity naviActivity);

}
