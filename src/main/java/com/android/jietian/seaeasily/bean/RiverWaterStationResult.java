/*
 * Wraps a list of RiverWaterStation records in the field waterStations; the list stays null until
 * set, and the getter returns the same reference.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * 水位站Bean
 */
public class RiverWaterStationResult {

    private List<RiverWaterStation> waterStations;

    public List<RiverWaterStation> getWaterStations() {
        return waterStations;
    }

    public void setWaterStations(List<RiverWaterStation> waterStations) {
        this.waterStations = waterStations;
    }
}
