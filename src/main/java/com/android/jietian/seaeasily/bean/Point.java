package com.android.jietian.seaeasily.bean;

import java.io.Serializable;

/**
 * A plain x/y pair, in degrees or in degrees×1e7 depending on the caller. Serializable because
 * lists of points travel in Intent extras.
 */
public class Point implements Serializable {
    /**
     * The fields are public and carry no unit, so the caller that stored them must know which unit
     * applies.
     */
    public double x;
    public double y;

    /**
     * Leaves both x and y at 0.0.
     */
    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
