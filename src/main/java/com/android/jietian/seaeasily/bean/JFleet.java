package com.android.jietian.seaeasily.bean;

/**
 * A fleet group of the member: its ships count, leader ship and whether the current ship is in
 * it (inFleetGroup).
 */
public class JFleet {
    /** Whether this is the member's default fleet (key "isDefault"). */
    private boolean isDefault;
    /**
     * id is an int, and both it and shipCount stay 0 when absent.
     */
    private int id;
    private String name;
    private int shipCount;
    /**
     * leaderShip stays null when the answer has none, so check it before reading its fields.
     */
    private JFleetLeaderShip leaderShip;
    /**
     * inFleetGroup defaults to false when the answer omits it.
     */
    private boolean inFleetGroup;

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShipCount() {
        return shipCount;
    }

    public void setShipCount(int shipCount) {
        this.shipCount = shipCount;
    }

    public JFleetLeaderShip getLeaderShip() {
        return leaderShip;
    }

    public void setLeaderShip(JFleetLeaderShip leaderShip) {
        this.leaderShip = leaderShip;
    }

    public boolean isInFleetGroup() {
        return inFleetGroup;
    }

    public void setInFleetGroup(boolean inFleetGroup) {
        this.inFleetGroup = inFleetGroup;
    }
}
