/*
 * Carries the two regions of an area animation as eight ints fixed at construction. Every field is
 * final and has only a getter, so a request cannot change once built. The start region is read
 * through the getStart getters and the end region through the matching getEnd getters.
 */
package com.android.jietian.seaeasily.config;

/**
 * 区域动画请求: 起始与结束两个区域, 经纬度单位为 度 x 1e7.
 * 参数依次为起始区域左上角经度、纬度, 右下角经度、纬度, 再是结束区域的同样四个值.
 */
public class GeoRegionRequest {
    private final int startMinLon;
    private final int startMinLat;
    private final int startMaxLon;
    private final int startMaxLat;
    private final int endMinLon;
    private final int endMinLat;
    private final int endMaxLon;
    private final int endMaxLat;

    /**
     * Eight ints in a row are easy to swap, so the order must match the class comment: the start
     * region's four values first, then the end region's four. For example, 121.5 degrees is passed
     * as 1215000000, which fits an int because 180 × 1e7 = 1800000000 is below 2147483647.
     */
    public GeoRegionRequest(int startMinLon, int startMinLat, int startMaxLon, int startMaxLat,
                            int endMinLon, int endMinLat, int endMaxLon, int endMaxLat) {
        this.startMinLon = startMinLon;
        this.startMinLat = startMinLat;
        this.startMaxLon = startMaxLon;
        this.startMaxLat = startMaxLat;
        this.endMinLon = endMinLon;
        this.endMinLat = endMinLat;
        this.endMaxLon = endMaxLon;
        this.endMaxLat = endMaxLat;
    }

    public int getStartMinLon() {
        return startMinLon;
    }

    public int getStartMinLat() {
        return startMinLat;
    }

    public int getStartMaxLon() {
        return startMaxLon;
    }

    public int getStartMaxLat() {
        return startMaxLat;
    }

    public int getEndMinLon() {
        return endMinLon;
    }

    public int getEndMinLat() {
        return endMinLat;
    }

    public int getEndMaxLon() {
        return endMaxLon;
    }

    public int getEndMaxLat() {
        return endMaxLat;
    }
}
