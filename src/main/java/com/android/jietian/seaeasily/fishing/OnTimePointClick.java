/*
 * Callback taking one int argument in onClick.
 */
package com.android.jietian.seaeasily.fishing;

public interface OnTimePointClick {
    void onClick(int i);
}
