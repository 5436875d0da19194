/*
 * Callbacks from a map to its host: drawing track and route point lists, showing a message, and
 * reporting zoom changes and taps.
 */
package com.android.jietian.seaeasily.ui.activity.callback;

import com.android.jietian.seaeasily.bean.Point;

import java.util.List;

public interface MapCallback {
    public void drawTrack(List<Point> points);
    public void drawRoute(List<Point> points);
    public void showMessage(String message);
    public void onZoomChanged(float currentZoom, float previousZoom);
    public void onMapTap(double latitude, double longitude);

}
