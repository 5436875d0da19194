/*
 * Declares the single injection entry point for RegisterPasswordActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.RegisterPasswordActivity;

public interface RegisterPasswordInjector {

    void inject(RegisterPasswordActivity registerPasswordActivity);

}
