/*
 * Adds four fields to the inherited region package: the region's id, separate version strings for
 * its chart data and its POI data, and an update time held as a long. JSONAdminUpdateV2 extends
 * this class with its update flag and delete lists.
 */
package com.android.jietian.seaeasily.http.offline.vo;

/**
 * The offline package of a region, second form: also the region id and its data versions.
 */
public class JSONAdminAreaV2 extends JSONAdminArea {
    private String id;
    private String mapVersionNum;
    private String poiVersionNum;
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMapVersionNum() {
        return mapVersionNum;
    }

    public void setMapVersionNum(String mapVersionNum) {
        this.mapVersionNum = mapVersionNum;
    }

    public String getPoiVersionNum() {
        return poiVersionNum;
    }

    public void setPoiVersionNum(String poiVersionNum) {
        this.poiVersionNum = poiVersionNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
