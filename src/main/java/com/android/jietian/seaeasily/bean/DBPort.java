/*
 * Row record for a port: place names, a position held both as two doubles and as a latLng string,
 * and row timestamps. All members are plain accessors with no checks or conversions.
 */
package com.android.jietian.seaeasily.bean;

/**
 * A port, a row of the port table.
 */
public class DBPort {
    /**
     * An int that is 0 until set.
     */
    private int id;
    private String name;
    private String province;
    private String city;
    /**
     * The numeric lat and lon and the latLng text below are separate fields. Setting one never
     * updates the other, so a position change must set both or they will disagree.
     */
    private double lat;
    private double lon;
    private String latLng;
    /**
     * createTime and modifyTime are unlinked longs. Nothing here keeps modifyTime at or after
     * createTime.
     */
    private long createTime;
    private long modifyTime;
    private String userPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getLatLng() {
        return latLng;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
