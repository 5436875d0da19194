/*
 * Wraps a list of WaterStation entries in the field waterStations; the list is null until set, and
 * the getter returns the same reference.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * 水位站Bean
 */
public class WaterStationResult {

    private List<WaterStation> waterStations;

    public List<WaterStation> getWaterStations() {
        return waterStations;
    }

    public void setWaterStations(List<WaterStation> waterStations) {
        this.waterStations = waterStations;
    }
}
