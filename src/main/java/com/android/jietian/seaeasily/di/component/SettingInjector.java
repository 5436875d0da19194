/*
 * Declares the injection entry point that SettingComponent implements for SettingActivity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.SettingActivity;

public interface SettingInjector {

    void inject(SettingActivity settingActivity);

}
