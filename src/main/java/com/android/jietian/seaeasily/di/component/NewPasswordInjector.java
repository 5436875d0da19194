/*
 * Declares the single injection entry point for NewPasswordActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.NewPasswordActivity;

public interface NewPasswordInjector {

    void inject(NewPasswordActivity newPasswordActivity);

}
