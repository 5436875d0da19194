/*
 * Supplies the redraw view, map engine and timestamp that OverviewAnimator reads.
 */
package com.android.jietian.seaeasily.config;

import android.view.View;

import mellerio.skia.YimaLib;

public interface MapHost {
    public View getView();
    public YimaLib getMapLib();
    public long getTimestamp();
}
