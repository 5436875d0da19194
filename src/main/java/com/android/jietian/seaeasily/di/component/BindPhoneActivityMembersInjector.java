/*
 * Declares the one injection entry point that fills a BindPhoneActivity's members.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.BindPhoneActivity;

public interface BindPhoneActivityMembersInjector {

    void inject(BindPhoneActivity instance);
}
