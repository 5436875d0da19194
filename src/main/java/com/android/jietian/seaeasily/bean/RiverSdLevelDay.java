/*
 * Holds one forecast period of channel depth: a start and an end time as longs, and the depth
 * value as a double.
 */
package com.android.jietian.seaeasily.bean;

/**
 * The forecast channel depth (ybss) of one period, times in milliseconds.
 */
public class RiverSdLevelDay {
    /**
     * Nothing checks that dateStart comes before dateEnd.
     */
    private long dateStart;
    private long dateEnd;
    private double ybss;

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public double getYbss() {
        return ybss;
    }

    public void setYbss(double ybss) {
        this.ybss = ybss;
    }
}
