/*
 * Carries a reply to an SOS request: a success flag and a message text. The flag starts false
 * until it is set.
 */
package com.android.jietian.seaeasily.http.request.vo;

/**
 * Plain answer of an SOS request.
 */
public class SosCommonResult {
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
