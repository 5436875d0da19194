/*
 * Holds two mutable values, a double dcpa and an int tcpa, through plain getters and setters that
 * do no checking.
 */
package com.android.jietian.seaeasily.voicemodule;

/**
 * Des: 碰撞统计信息
 */
public class CollisionMetrics {


    private double dcpa;
    private int  tcpa;

    public double getDcpa() {
        return dcpa;
    }

    public void setDcpa(double dcpa) {
        this.dcpa = dcpa;
    }

    public int getTcpa() {
        return tcpa;
    }

    public void setTcpa(int tcpa) {
        this.tcpa = tcpa;
    }
}
