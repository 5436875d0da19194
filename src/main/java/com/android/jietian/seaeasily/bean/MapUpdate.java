/*
 * Two-field result holding whether an update is needed and the update date as a long; these
 * default to false and 0 when never set.
 */
package com.android.jietian.seaeasily.bean;

public class MapUpdate {
    private boolean needUpdate;
    private long updateDate;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }
}
