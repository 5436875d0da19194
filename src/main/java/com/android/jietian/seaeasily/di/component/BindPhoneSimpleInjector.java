/*
 * Declares the single injection entry point for BindPhoneSimpleActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.BindPhoneSimpleActivity;

public interface BindPhoneSimpleInjector {

    void inject(BindPhoneSimpleActivity bindPhoneSimpleActivity);

}
