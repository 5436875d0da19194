/*
 * Holds a labelled geographic point with latitude, longitude, altitude, a label and a note, all
 * set through setters only; TestPlan keeps one as its location.
 */
package com.android.jietian.seaeasily.test.model;

public class GeoPoint {
    private double latitude;
    private double longitude;
    private double altitude;
    private String label;
    private String note;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
