/*
 * Declares the injection entry point that UserRoleSelectComponent implements for
 * UserRoleSelectActivity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.UserRoleSelectActivity;

public interface UserRoleSelectInjector {

    void inject(UserRoleSelectActivity userRoleSelectActivity);

}
