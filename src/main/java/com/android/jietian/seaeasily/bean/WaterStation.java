/*
 * Holds three float values sw, zrgc and zrdc and a long sj. A float keeps only about seven
 * significant digits, so values copied in from the double fields of RiverWaterStation lose
 * precision.
 */
package com.android.jietian.seaeasily.bean;

/**
 * 水位站Bean
 */
public class WaterStation {
    private float sw;
    private float zrgc;
    private float zrdc;
    private long sj;

    public float getSw() {
        return sw;
    }

    public void setSw(float sw) {
        this.sw = sw;
    }

    public float getZrgc() {
        return zrgc;
    }

    public void setZrgc(float zrgc) {
        this.zrgc = zrgc;
    }

    public float getZrdc() {
        return zrdc;
    }

    public void setZrdc(float zrdc) {
        this.zrdc = zrdc;
    }

    public long getSj() {
        return sj;
    }

    public void setSj(long sj) {
        this.sj = sj;
    }
}
