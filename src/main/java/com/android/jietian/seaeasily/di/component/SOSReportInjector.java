/*
 * Declares the injection entry point that SosReportComponent implements for SOSReportActivity.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.sosmsg.SOSReportActivity;

public interface SOSReportInjector {

    void inject(SOSReportActivity sosReportActivity);

}
