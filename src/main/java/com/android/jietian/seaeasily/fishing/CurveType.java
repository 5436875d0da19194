/*
 * Names the three metrics the bottom chart can draw: wind, wave and visibility.
 */
package com.android.jietian.seaeasily.fishing;

public enum CurveType {
    WIND, WAVE, VIS;
}
