package com.android.jietian.seaeasily.bean;

/**
 * Plain answer of a request: success and a message.
 */
public class JCommon {
    private boolean success;
    /**
     * success defaults to false, and msg stays null when the answer carries none.
     */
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
