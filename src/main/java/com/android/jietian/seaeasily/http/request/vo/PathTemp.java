/*
 * One route point with a route id, type number, latitude, longitude and time. Its fields match
 * PathDetail.Path and StorePath.StorePoint, but as a top-level class it can be built without an
 * enclosing object.
 */
package com.android.jietian.seaeasily.http.request.vo;

/**
 * One point of a stored route as the server writes it inside the route's path text.
 */
public class PathTemp {
    private String routeId;
    private int type;
    private double lat;
    private double lon;
    private long time;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
