/*
 * Holds one point of a stored route as a flat row. It keeps a local int id, the route id string
 * shared by the points of one route, a name, latitude and longitude, a time stamp, a type, a
 * favourite flag, the server id and the owning user's phone. It has no behaviour beyond getters
 * and setters.
 */
package com.android.jietian.seaeasily.bean;

/**
 * One point of a planned route, a row of the route tables (collection 1 marks a favourite route,
 * serverId the copy on the server).
 */
public class RoutePoint {
    private int id;
    private String routeId;
    private String name;
    private double lat;
    private double lon;
    private long time;
    private int type;
    /**
     * An int flag rather than a boolean, so compare it against 1; 0 is the default for a new
     * point.
     */
    private int collection;
    /**
     * It is 0 until set, which cannot be told apart from a server id of 0.
     */
    private long serverId;
    private String userPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
