/*
 * Describes one river channel section by its line name and four coordinate pairs, first and last,
 * start and end, each held as separate latitude and longitude doubles. It only stores values;
 * nothing here checks that the pairs agree or lie in range.
 */
package com.android.jietian.seaeasily.bean;

/**
 * A river channel section and its end points.
 */
public class RiverSdInfo {
    private String lineName;
    /**
     * The first/last pair and the start/end pair are separate end points, set and read
     * independently, and none is derived from another.
     */
    private double firstLat;
    private double firstLon;
    private double lastLat;
    private double lastLon;
    /**
     * Latitude and longitude stay apart for each point, so callers build a point from a matching
     * pair of Lat and Lon getters.
     */
    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public double getFirstLat() {
        return firstLat;
    }

    public void setFirstLat(double firstLat) {
        this.firstLat = firstLat;
    }

    public double getFirstLon() {
        return firstLon;
    }

    public void setFirstLon(double firstLon) {
        this.firstLon = firstLon;
    }

    public double getLastLat() {
        return lastLat;
    }

    public void setLastLat(double lastLat) {
        this.lastLat = lastLat;
    }

    public double getLastLon() {
        return lastLon;
    }

    public void setLastLon(double lastLon) {
        this.lastLon = lastLon;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }
}
