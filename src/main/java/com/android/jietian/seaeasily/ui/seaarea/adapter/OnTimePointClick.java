/*
 * Callback that the two timeline adapters call with the adapter position of a tapped time point.
 */
package com.android.jietian.seaeasily.ui.seaarea.adapter;

public interface OnTimePointClick {
    void onClick(int postion);
}
