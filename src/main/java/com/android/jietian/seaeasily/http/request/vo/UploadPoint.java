/*
 * Holds a long id and a collectionPoint flag with plain accessors; until set, they default to 0
 * and false.
 */
package com.android.jietian.seaeasily.http.request.vo;

public class UploadPoint {

    private boolean collectionPoint;
    private long id;

    public boolean isCollectionPoint() {
        return collectionPoint;
    }

    public void setCollectionPoint(boolean collectionPoint) {
        this.collectionPoint = collectionPoint;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


}
