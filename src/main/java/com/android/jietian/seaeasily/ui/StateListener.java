/*
 * Callback that receives an integer state code together with a message string.
 */
package com.android.jietian.seaeasily.ui;

public interface StateListener {
    /**
     * 状态改变。
     */
    void setState(int state, String message);
}
