package com.android.jietian.seaeasily.bean;

/**
 * Answer of the chart licence request; key is the licence key.
 */
public class Authorization {
    private boolean success;
    /**
     * key stays null when the answer omits it, so read it only after success.
     */
    private String key;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
