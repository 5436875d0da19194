/*
 * Groups shore bases under one kind. The kind has its own name and position, and childTypeList
 * holds its ShoreBaseBean entries. ShoreBaseResult wraps a list of these kinds, so the data is two
 * levels deep: kind, then base.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * A kind of shore base and its entries.
 */
public class ShoreBaseTypeBean {
    private String name;
    private double lat;
    private double lon;
    /**
     * Null until set, so code that iterates it has to check for null first.
     */
    private List<ShoreBaseBean> childTypeList;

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

    public List<ShoreBaseBean> getChildTypeList() {
        return childTypeList;
    }

    public void setChildTypeList(List<ShoreBaseBean> childTypeList) {
        this.childTypeList = childTypeList;
    }
}
