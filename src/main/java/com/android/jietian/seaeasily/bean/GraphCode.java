/*
 * Holds one String, imgData, behind a plain getter and setter.
 */
package com.android.jietian.seaeasily.bean;

public class GraphCode {
    private String imgData;

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }
}
