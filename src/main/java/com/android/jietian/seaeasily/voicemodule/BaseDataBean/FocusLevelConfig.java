/*
 * Plain holder for five double values (distance, angle, fan_level, focus_type and data_source),
 * each with a getter and a setter. Every field starts at 0.0 until it is set, and nothing here
 * checks ranges or converts units.
 */
package com.android.jietian.seaeasily.voicemodule.BaseDataBean;

/**
 * No constructor is declared, so instances come from the default constructor and then the setters.
 */
public class FocusLevelConfig {
    private double distance;
    private double angle;
    private double fan_level;
    private double focus_type;
    private double data_source;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getFan_level() {
        return fan_level;
    }

    public void setFan_level(double fan_level) {
        this.fan_level = fan_level;
    }

    public double getFocus_type() {
        return focus_type;
    }

    public void setFocus_type(double focus_type) {
        this.focus_type = focus_type;
    }

    public double getData_source() {
        return data_source;
    }

    public void setData_source(double data_source) {
        this.data_source = data_source;
    }
}
