/*
 * Pairs a success flag with message text. An unset instance reads as failed with a null message,
 * because Java field defaults apply.
 */
package com.android.jietian.seaeasily.bean;

/**
 * Answer of a feedback report.
 */
public class FeedbackNewResult {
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
