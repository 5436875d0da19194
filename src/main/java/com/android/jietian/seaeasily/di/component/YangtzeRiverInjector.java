/*
 * Declares the injection entry point that YangtzeRiverComponent implements for
 * YangtzeRiverActivity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.YangtzeRiverActivity;

public interface YangtzeRiverInjector {

    void inject(YangtzeRiverActivity yangtzeRiverActivity);

}
