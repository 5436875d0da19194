/*
 * Pairs a phone number with a long send time, stored as two plain fields with no checks.
 */
package com.android.jietian.seaeasily.bean;

/**
 * 发送手机验证码Bean（用户手机、发送时间）
 */
public class VerifyPhoneCache {
    private String phoneNumber;
    private long sendTime;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * The empty constructor leaves phoneNumber null and sendTime 0 until the setters are called;
     * the two-argument form sets both at once.
     */
    public VerifyPhoneCache() {
    }

    public VerifyPhoneCache(String phoneNumber, long sendTime) {
        this.phoneNumber = phoneNumber;
        this.sendTime = sendTime;
    }
}
