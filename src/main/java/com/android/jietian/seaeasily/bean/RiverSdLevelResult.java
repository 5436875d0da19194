/*
 * Pairs a RiverSdLevelYear (sdYear) with a RiverSdLevelDay (sd7day). Either can be null on its
 * own, so callers should check each one before use.
 */
package com.android.jietian.seaeasily.bean;

public class RiverSdLevelResult {
    private RiverSdLevelYear sdYear;
    private RiverSdLevelDay sd7day;

    public RiverSdLevelYear getSdYear() {
        return sdYear;
    }

    public void setSdYear(RiverSdLevelYear sdYear) {
        this.sdYear = sdYear;
    }

    public RiverSdLevelDay getSd7day() {
        return sd7day;
    }

    public void setSd7day(RiverSdLevelDay sd7day) {
        this.sd7day = sd7day;
    }
}
