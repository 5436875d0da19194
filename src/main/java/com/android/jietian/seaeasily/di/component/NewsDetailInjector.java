/*
 * Declares the single injection entry point for NewsDetailActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.NewsDetailActivity;

public interface NewsDetailInjector {

    void inject(NewsDetailActivity newsDetailActivity);

}
