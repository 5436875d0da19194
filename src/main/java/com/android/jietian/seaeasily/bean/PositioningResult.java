/*
 * Holds only a success flag, false by default, so a missing value reads as failure.
 */
package com.android.jietian.seaeasily.bean;

/**
 * Answer of a position report.
 */
public class PositioningResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
