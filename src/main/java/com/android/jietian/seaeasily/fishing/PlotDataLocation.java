/*
 * Plain holder that pairs an area code and an android Location with one AreaData.PlotData. Each
 * field has a plain getter and setter with no checks, and each stays null until it is set.
 */
package com.android.jietian.seaeasily.fishing;

import android.location.Location;

public class PlotDataLocation {

    private String areaCode;
    private Location location;
    private AreaData.PlotData plotData;


    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public AreaData.PlotData getPlotData() {
        return plotData;
    }


    public void setPlotData(AreaData.PlotData plotData) {
        this.plotData = plotData;
    }
}
