/*
 * Declares the single injection entry point for TBSWebActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.TBSWebActivity;

public interface TBSWebInjector {

    void inject(TBSWebActivity web);

}
