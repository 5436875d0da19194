/*
 * Declares the single injection entry point for RegisterActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.RegisterActivity;

public interface RegisterInjector {

    void inject(RegisterActivity registerActivity);

}
