package com.example.peter.enav;

/**
 * Result of EnavNdk.collisionCheck: DCPA in metres, TCPA in seconds, a priority (higher is more
 * urgent) and whether the target is to be shown as a risk.
 */
public class CMsg {
    private double dcpa;
    private double tcpa;
    private double priority;
    private boolean display;

    /**
     * Leaves both distances at 0 and display false.
     */
    public CMsg() {
    }

    /**
     * There are no setters, so a result's values are fixed once constructed.
     */
    public CMsg(double dcpa, double tcpa, double priority, boolean display) {
        this.dcpa = dcpa;
        this.tcpa = tcpa;
        this.priority = priority;
        this.display = display;
    }

    public double getDcpa() {
        return dcpa;
    }

    public double getTcpa() {
        return tcpa;
    }

    public double getPriority() {
        return priority;
    }

    public boolean isDisplay() {
        return display;
    }
}
