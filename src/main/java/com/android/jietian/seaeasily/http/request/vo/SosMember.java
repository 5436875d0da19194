package com.android.jietian.seaeasily.http.request.vo;

/**
 * A member taking part in an SOS case and the rescue code given to them.
 */
public class SosMember {
    /**
     * memberId is an int, while SosMessage holds member ids as strings. Convert before comparing.
     */
    private int memberId;
    private String sosCode;
    private String rescueCode;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getSosCode() {
        return sosCode;
    }

    public void setSosCode(String sosCode) {
        this.sosCode = sosCode;
    }

    public String getRescueCode() {
        return rescueCode;
    }

    public void setRescueCode(String rescueCode) {
        this.rescueCode = rescueCode;
    }
}
