/*
 * Declares the single injection entry point for SOSMsgActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.sosmsg.SOSMsgActivity;

public interface SOSMsgInjector {

    void inject(SOSMsgActivity sosMsgActivity);

}
