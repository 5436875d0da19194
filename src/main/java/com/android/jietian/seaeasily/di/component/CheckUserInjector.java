/*
 * Declares the single injection entry point for CheckUserActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.CheckUserActivity;

public interface CheckUserInjector {

    void inject(CheckUserActivity checkUserActivity);

}
