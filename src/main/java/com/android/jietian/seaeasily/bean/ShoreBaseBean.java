/*
 * Holds one shore base as a plain record with no logic: an id, a display name, an icon string and
 * a position in latitude and longitude as doubles. ShoreBaseTypeBean keeps a list of these for
 * each kind, and ShoreBaseHotResult carries a list of them.
 */
package com.android.jietian.seaeasily.bean;

/**
 * One shore base of a kind.
 */
public class ShoreBaseBean {
    private long id;
    private String name;
    private String icon;
    private double lat;
    private double lon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
