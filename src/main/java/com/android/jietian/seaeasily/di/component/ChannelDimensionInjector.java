/*
 * Declares the single injection entry point for ChannelDimensionActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.riverChannel.ChannelDimensionActivity;

public interface ChannelDimensionInjector {

    void inject(ChannelDimensionActivity channelDimensionActivity);

}
