/*
 * Describes one POI grid's voice file by id, name and version string, and lists the ids of further
 * grids that share it. It has only plain getters and setters.
 */
package com.android.jietian.seaeasily.http.offline.vo;

/**
 * The voice file of one POI grid; otherGridIds are the other grids that use it.
 */
public class JSONPoi {
    private String poiId;
    private String name;
    private String versionNum;
    /**
     * The setter stores the array reference it is given and the getter returns that same
     * reference, so changes a caller makes to the array are seen here.
     */
    private String[] otherGridIds;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String[] getOtherGridIds() {
        return otherGridIds;
    }

    public void setOtherGridIds(String[] otherGridIds) {
        this.otherGridIds = otherGridIds;
    }
}
