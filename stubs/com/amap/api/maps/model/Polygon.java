// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): a plain map surface that keeps its model state.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<Polygon> owner;
    private final List<LatLng> points;
    private int strokeColor;

    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.strokeColor = options.strokeColor;
    }

    /** Ray casting: whether the point lies inside the polygon's outline. */
    public boolean contains(LatLng point) {
        boolean inside = false;
        int n = points.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void remove() {
        owner.remove(this);
    }
}
