/*
 * Bundles one forecast point (an AreaData.PlotData) with an android Location and an area code
 * string so they travel together; all three are plain references with no checks, null until set.
 */
package com.android.jietian.seaeasily.ui.seaarea.bean;

import android.location.Location;

public class PlotDataLocation {
    private AreaData.PlotData plotData;
    private Location location;
    private String areaCode;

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
