/*
 * Declares the single injection entry point for RegisterSimpleActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.RegisterSimpleActivity;

public interface RegisterSimpleInjector {

    void inject(RegisterSimpleActivity registerSimpleActivity);

}
