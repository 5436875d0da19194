/*
 * Holds one saved point as plain fields, each with a getter and setter, and does no checks or
 * conversions. Unset fields keep Java defaults: 0 for id, serverId, type, time and collection, 0.0
 * for lat and lon, and null for name and userPhone.
 */
package com.android.jietian.seaeasily.ui.activity.collectionHistory.bean;

/**
 * A searched or favourite point (collection 1), a row of the point table; serverId is its copy on the
 * server.
 */
public class SearchPoint {
    private int id;
    /**
     * long, unlike the int id, so it can hold server ids above 2,147,483,647; the two keys are set
     * separately and neither is derived from the other here.
     */
    private long serverId;
    private String name;
    private double lat;
    private double lon;
    private int type;
    private long time;
    private int collection;
    private String userPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
