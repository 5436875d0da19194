/*
 * Declares the single injection entry point for FindCodeSimpleActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.FindCodeSimpleActivity;

public interface FindCodeSimpleInjector {

    void inject(FindCodeSimpleActivity findCodeSimpleActivity);

}
