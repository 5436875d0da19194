/*
 * Declares the injection entry point that UserRoleComponent implements for UserRoleActivity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.UserRoleActivity;

public interface UserRoleInjector {

    void inject(UserRoleActivity userRoleActivity);

}
