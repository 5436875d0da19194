/*
 * Holds one favourite route from the server: a numeric id, the owning member's id, name, remark
 * and an ordered list of points. Each point has a route id, a type number, latitude, longitude and
 * time. It has only getters and setters.
 */
package com.android.jietian.seaeasily.http.request.vo;

import java.util.List;

/**
 * A favourite route stored on the server, with its points.
 */
public class StorePath {
    private long id;
    /**
     * memberId is an int while the route id is a long, matching the int memberId used by the SOS
     * classes.
     */
    private int memberId;
    private String name;
    private String remark;
    /**
     * The points keep the order of the list given to setPath, and that same list reference is
     * stored and returned.
     */
    private List<StorePoint> path;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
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

    public List<StorePoint> getPath() {
        return path;
    }

    public void setPath(List<StorePoint> path) {
        this.path = path;
    }

    /**
     * StorePoint is an inner class, not a static one, so a new point needs an enclosing instance,
     * as in storePath.new StorePoint(). Its fields match PathTemp and PathDetail.Path.
     */
    public class StorePoint {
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
