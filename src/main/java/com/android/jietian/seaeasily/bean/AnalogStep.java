package com.android.jietian.seaeasily.bean;

import mellerio.skia.M_POINT;

/**
 * One leg of the simulated voyage: its start and end points and the distance along the route
 * (in metres) at which it starts and ends.
 */
public class AnalogStep {
    /**
     * start and end are distances along the whole route, so a leg from 1200 to 1850 is 650 m long.
     */
    private double start;
    private double end;
    private M_POINT startLatLng;
    private M_POINT endLatLng;
    /**
     * No unit or range for angle is fixed in this class.
     */
    private float angle;

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public double getEnd() {
        return end;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public M_POINT getStartLatLng() {
        return startLatLng;
    }

    public void setStartLatLng(M_POINT startLatLng) {
        this.startLatLng = startLatLng;
    }

    public M_POINT getEndLatLng() {
        return endLatLng;
    }

    public void setEndLatLng(M_POINT endLatLng) {
        this.endLatLng = endLatLng;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
