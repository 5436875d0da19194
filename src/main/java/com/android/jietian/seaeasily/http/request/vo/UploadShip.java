/*
 * Holds a long id and a collectionShip flag with plain accessors; until set, they default to 0 and
 * false.
 */
package com.android.jietian.seaeasily.http.request.vo;

public class UploadShip {


    private boolean collectionShip;
    private long id;

    public boolean isCollectionShip() {
        return collectionShip;
    }

    public void setCollectionShip(boolean collectionShip) {
        this.collectionShip = collectionShip;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


}
