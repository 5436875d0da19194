/*
 * Declares the single injection entry point for SearchKeyActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.SearchKeyActivity;

public interface SearchKeyInjector {

    void inject(SearchKeyActivity searchKeyActivity);

}
