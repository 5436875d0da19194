/*
 * Holds a name and four short-named String values (wd, wv, wh, vis). Because all of them are text,
 * any numeric use needs parsing and must cope with null or non-numeric values.
 */
package com.android.jietian.seaeasily.bean;

public class PointWeather {
    private String name;
    private String wd;
    private String wv;
    private String wh;
    private String vis;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getWv() {
        return wv;
    }

    public void setWv(String wv) {
        this.wv = wv;
    }

    public String getWh() {
        return wh;
    }

    public void setWh(String wh) {
        this.wh = wh;
    }

    public String getVis() {
        return vis;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }
}
