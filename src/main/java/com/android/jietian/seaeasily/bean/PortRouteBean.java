/*
 * Holds the answer to a default route request: a success flag, a route name, and the route track
 * as one string that callers must split into coordinate pairs.
 */
package com.android.jietian.seaeasily.bean;

/**
 * The default route between two ports; contrail holds "lon,lat,lon,lat..." text.
 */
public class PortRouteBean {
    private boolean success;
    private String name;
    private String contrail;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContrail() {
        return contrail;
    }

    public void setContrail(String contrail) {
        this.contrail = contrail;
    }
}
