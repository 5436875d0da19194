/*
 * Holds one area's update result: an int id, an update flag, two string lists of entries to delete
 * (map and POI), the zip details in a JMapAreaZip, and separate int version numbers for POI and
 * map data. Only getters and setters, with no validation.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

public class JMapAreaUpdate {
    private int id;
    /**
     * The flag is independent of zipInfo, so a true value does not guarantee zipInfo is set.
     */
    private boolean update;
    /**
     * Both lists are kept by reference as passed to the setter and stay null until set.
     */
    private List<String> mapDelete;
    private List<String> poiDelete;
    private JMapAreaZip zipInfo;
    private int poiVersionNum;
    private int mapVersionNum;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public List<String> getMapDelete() {
        return mapDelete;
    }

    public void setMapDelete(List<String> mapDelete) {
        this.mapDelete = mapDelete;
    }

    public List<String> getPoiDelete() {
        return poiDelete;
    }

    public void setPoiDelete(List<String> poiDelete) {
        this.poiDelete = poiDelete;
    }

    public JMapAreaZip getZipInfo() {
        return zipInfo;
    }

    public void setZipInfo(JMapAreaZip zipInfo) {
        this.zipInfo = zipInfo;
    }

    public int getPoiVersionNum() {
        return poiVersionNum;
    }

    public void setPoiVersionNum(int poiVersionNum) {
        this.poiVersionNum = poiVersionNum;
    }

    public int getMapVersionNum() {
        return mapVersionNum;
    }

    public void setMapVersionNum(int mapVersionNum) {
        this.mapVersionNum = mapVersionNum;
    }
}
