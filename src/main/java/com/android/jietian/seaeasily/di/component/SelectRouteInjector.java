/*
 * Declares the injection entry point that SelectRouteComponent implements for SelectRouteActivity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.SelectRouteActivity;

public interface SelectRouteInjector {

    void inject(SelectRouteActivity selectRouteActivity);

}
