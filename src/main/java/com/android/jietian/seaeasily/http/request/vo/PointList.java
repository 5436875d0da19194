/*
 * Holds the favourite points the server returns. Each item has a numeric id, name, latitude,
 * longitude and a point-type number. The class has only getters and setters; the list reference is
 * stored and returned unchanged, so it is null until it is set.
 */
package com.android.jietian.seaeasily.http.request.vo;

import java.util.List;

/**
 * The favourite points stored on the server.
 */
public class PointList {
    private List<PointItem> list;

    public List<PointItem> getList() {
        return list;
    }

    public void setList(List<PointItem> list) {
        this.list = list;
    }

    /**
     * A static nested class, so items can be created without a PointList instance.
     */
    public static class PointItem {
        private long id;
        private String name;
        private double lat;
        private double lon;
        private int pointType;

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

        public int getPointType() {
            return pointType;
        }

        public void setPointType(int pointType) {
            this.pointType = pointType;
        }
    }
}
