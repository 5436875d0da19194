/*
 * Callback that FishingBottomFragment calls when its close button is tapped.
 */
package com.android.jietian.seaeasily.fishing;

public interface OnCloseListener {
    void onClick();
}
