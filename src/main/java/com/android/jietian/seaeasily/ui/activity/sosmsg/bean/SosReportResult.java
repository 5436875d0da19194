/*
 * Holds the report's success flag and message text; success is false and msg is null until set, so
 * an unfilled answer reads as failure.
 */
package com.android.jietian.seaeasily.ui.activity.sosmsg.bean;

/**
 * Answer of an SOS report.
 */
public class SosReportResult {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
