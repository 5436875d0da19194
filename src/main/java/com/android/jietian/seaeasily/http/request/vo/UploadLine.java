/*
 * Holds an int id and a collectionRoute flag with plain accessors; until set, they default to 0
 * and false.
 */
package com.android.jietian.seaeasily.http.request.vo;

public class UploadLine {

    private boolean collectionRoute;
    private int id;

    public boolean isCollectionRoute() {
        return collectionRoute;
    }

    public void setCollectionRoute(boolean collectionRoute) {
        this.collectionRoute = collectionRoute;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
