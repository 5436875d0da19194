/*
 * Wraps a latitude and longitude pair in the AMap LatLng type.
 */
package com.android.jietian.seaeasily.util;

import com.amap.api.maps.model.LatLng;

/**
 * 经纬度转高德地图坐标对象
 */
public class LatLngUtils {

    public static LatLng toLatLng(double lat, double lon) {
        return new LatLng(lat, lon);
    }
}
