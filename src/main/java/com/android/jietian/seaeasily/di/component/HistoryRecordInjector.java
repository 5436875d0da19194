/*
 * Declares the single injection entry point for HistoryRecordActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.HistoryRecordActivity;

public interface HistoryRecordInjector {

    void inject(HistoryRecordActivity historyRecordActivity);

}
