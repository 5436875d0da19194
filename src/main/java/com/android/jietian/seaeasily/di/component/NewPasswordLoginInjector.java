/*
 * Declares the single injection entry point for NewPasswordLoginActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;

public interface NewPasswordLoginInjector {

    void inject(NewPasswordLoginActivity newPasswordLoginActivity);

}
