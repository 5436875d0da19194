/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.android.jietian.seaeasily.ui.seaarea;

public interface OnClickJumpVipListener {

    void onClick();
}
