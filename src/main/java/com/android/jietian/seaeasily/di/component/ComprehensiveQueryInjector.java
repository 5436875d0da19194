/*
 * Declares the single injection entry point for ComprehensiveQueryActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.ComprehensiveQueryActivity;

public interface ComprehensiveQueryInjector {

    void inject(ComprehensiveQueryActivity comprehensiveQueryActivity);

}
