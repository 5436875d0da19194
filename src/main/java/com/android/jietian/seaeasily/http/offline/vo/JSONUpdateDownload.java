/*
 * Carries one flag from the server saying whether a download report was accepted; a new instance
 * reads false until it is set.
 */
package com.android.jietian.seaeasily.http.offline.vo;

/**
 * Answer of a download report.
 */
public class JSONUpdateDownload {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
