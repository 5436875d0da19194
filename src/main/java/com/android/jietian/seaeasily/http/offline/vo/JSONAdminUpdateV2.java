package com.android.jietian.seaeasily.http.offline.vo;

import java.util.List;

/**
 * The update package of a region: whether there is one and the chart and POI files to delete.
 */
public class JSONAdminUpdateV2 extends JSONAdminAreaV2 {
    /**
     * Defaults to false when absent. mapDelete and poiDelete stay null when not sent, and the
     * inherited url and size describe the update package.
     */
    private boolean haveUpdate;
    private List<String> mapDelete;
    private List<String> poiDelete;

    public boolean isHaveUpdate() {
        return haveUpdate;
    }

    public void setHaveUpdate(boolean haveUpdate) {
        this.haveUpdate = haveUpdate;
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
}
