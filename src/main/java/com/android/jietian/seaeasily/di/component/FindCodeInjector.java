/*
 * Declares the single injection entry point for FindCodeActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.FindCodeActivity;

public interface FindCodeInjector {

    void inject(FindCodeActivity findCodeActivity);

}
