package com.android.jietian.seaeasily.ui.seaarea.bean;

/**
 * Selects which curve a plot page shows; the order of the constants is not relied on here.
 */
public enum CurveType {
    WIND,  // 风速
    WAVE,  // 浪级
    VIS    // 能见度
}
