/*
 * Carries only a success flag, which reads false when never set.
 */
package com.android.jietian.seaeasily.bean;

/**
 * Answer of the log-out request.
 */
public class ExitResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
