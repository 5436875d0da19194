/*
 * Carries a route for upload: an id, a route id, name, remark and an ordered list of points. Each
 * point has its own route id, a type number, latitude, longitude and time. There are only getters
 * and setters, and the point list is stored and returned as the same reference.
 */
package com.android.jietian.seaeasily.http.request.vo;

import java.util.List;

/**
 * A route to upload: its id, name, remark and points.
 */
public class PathDetail {
    private String id;
    /**
     * Both id and routeId are kept at route level, and each point in the list carries a routeId of
     * its own.
     */
    private String routeId;
    private String name;
    private String remark;
    private List<Path> path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Path> getPath() {
        return path;
    }

    public void setPath(List<Path> path) {
        this.path = path;
    }

    /**
     * Path is an inner class, not a static one, so making one needs an enclosing PathDetail, as in
     * detail.new Path(). PathListTemp.Path, by contrast, is static.
     */
    public class Path {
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
}
