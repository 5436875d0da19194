/*
 * Declares callbacks through which a chart component reports position, scale, zoom and rotation
 * changes, point, object and vessel selections, coordinate taps, and the start and end of a switch
 * to a listener. It also declares one boolean query that the listener answers about overlay
 * visibility.
 */
package com.android.jietian.seaeasily.ui.activity.seachart;

import mellerio.skia.ObjectArrayInfo;
import mellerio.skia.OtherShipBaicInfo;
import mellerio.skia.OtherVesselCurrentInfo;
import mellerio.skia.SoundPoint;

public interface ChartDataListener {
    void onPositionReport(double lon, double lat, String position);
    void onScaleChanged(float startPointX, float startPointY);
    void onPointSelected(int pointId, double startPointX, double startPointY);
    void onObjectSelected(ObjectArrayInfo objInfo, SoundPoint startPointX);
    void onVesselSelected(OtherVesselCurrentInfo vessel, OtherShipBaicInfo basicInfo);
    void onCoordinateTapped(double lat, double lon);

    void onZoomChanged(float startPointX, float startPointY);
    void onRotationChanged(float startPointX, float startPointY);
    void onSwitchStart();
    void onSwitchEnd();

    boolean isOverlayVisible();
}
