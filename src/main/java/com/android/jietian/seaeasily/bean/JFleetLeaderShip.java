/*
 * Contact details of a fleet's leader ship: its two names, captain and phone as strings, set and
 * read through plain accessors.
 */
package com.android.jietian.seaeasily.bean;

/**
 * The leader ship of a fleet.
 */
public class JFleetLeaderShip {
    private String name;
    /**
     * cnName sits beside name. Both are stored, and neither is derived from the other.
     */
    private String cnName;
    private String captain;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getCaptain() {
        return captain;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
