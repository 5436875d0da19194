package com.android.jietian.seaeasily.bean;

/**
 * Answer of a third-party (WeChat) login: a UserInfo plus success, type (1 asks to bind a phone)
 * and a message.
 */
public class ThirdUser extends UserInfo {
    private boolean success;
    /**
     * An int, so a missing type reads as 0 and never as 1; only 1 asks for a phone to be bound.
     */
    private int type;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
