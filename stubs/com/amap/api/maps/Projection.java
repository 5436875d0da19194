// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): the projection between the map surface's
// pixels and LatLng, web mercator with 256 px tiles around the camera target at the view's centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/**
 * Ignores the camera's tilt and bearing, so points map as on a flat, north-up map, while AMap's
 * projection follows both.
 */
public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double world = worldSize(map.getCameraPosition().zoom);
        LatLng target = map.getCameraPosition().target;
        double x = mercatorX(latLng.longitude, world) - mercatorX(target.longitude, world) + map.viewWidth() / 2.0;
        double y = mercatorY(latLng.latitude, world) - mercatorY(target.latitude, world) + map.viewHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(map.getCameraPosition().zoom);
        LatLng target = map.getCameraPosition().target;
        double x = point.x - map.viewWidth() / 2.0 + mercatorX(target.longitude, world);
        double y = point.y - map.viewHeight() / 2.0 + mercatorY(target.latitude, world);
        double longitude = x / world * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static double mercatorX(double longitude, double world) {
        return (longitude + 180.0) / 360.0 * world;
    }

    static double mercatorY(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
