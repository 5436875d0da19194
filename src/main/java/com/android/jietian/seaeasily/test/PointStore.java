/*
 * Static holder for a route list and a track list of points; each setter stores the caller's list
 * reference directly, so later changes the caller makes to that list show through here.
 */
package com.android.jietian.seaeasily.test;

import com.android.jietian.seaeasily.bean.Point;

import java.util.List;

public class PointStore {
    private static List<Point> routePoints;
    private static List<Point> trackPoints;
    private static StringBuilder textBuffer = new StringBuilder();

    public static void setRoutePoints(List<Point> routePoints) {
        PointStore.routePoints = routePoints;
    }

    public static void setTrackPoints(List<Point> trackPoints) {
        PointStore.trackPoints = trackPoints;
    }
}
