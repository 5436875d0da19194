/*
 * Holds the check outcome as a flag and a message. Until set, success is false and message is
 * null.
 */
package com.android.jietian.seaeasily.bean;

/**
 * Answer of the user check.
 */
public class CheckUser {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
