package com.example.peter.enav;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Java side of the native e-navigation library: route deviation check, POI space index and
 * search, net-snag (outlier) detection and collision check. Every method is native.
 */
public class EnavNdk {

    static {
        // Catching Throwable keeps class loading from failing; the first native call then throws
        // UnsatisfiedLinkError instead.
        try {
            System.loadLibrary("enav");
        } catch (Throwable e) {
            Log.e("EnavNdk", "failed to load libenav.so");
        }
    }

    /**
     * The natives are instance methods, so callers need an object even though it holds no Java
     * state.
     */
    public EnavNdk() {
    }

    // 偏航检测：warn/alarm/offlimit 单位米，航线经纬度（度）
    public native void CheckRouteInit(double warnDis, double alarmDis, double offlimitDis, double[] lon, double[] lat);

    public native RouteCheckMessage CheckRoute(double lon, double lat);

    public native void CleanRouteCheckData();

    // POI 空间索引
    public native void InstanceSpaceIndex();

    public native void SpaceIndexDispose();

    public native boolean CreateSpaceIndex(String filePath);

    /**
     * The grids go back to native code exactly as parsed; Java never reads them.
     */
    public native String FindGridId(double lon, double lat, GridInfo[] grids);

    // range 单位米，angle 为扇区全角（度）
    public native ArrayList<SearchInfo> SearchMessage(boolean isFirstSearch, double lon, double lat, double heading, float sog, double angle, double range);

    public native ArrayList<SearchInfo> SearchByCircle(double lon, double lat, double radius);

    // 挂网检测
    public native List<OutlierMsg> OutlierDetect(double lon, double lat, double speed, double heading, int duration);

    // 碰撞检测：速度单位米/秒，航向（度），距离单位米
    public native CMsg collisionCheck(double lon1, double lat1, double v1, float cog1, double lon2, double lat2, double v2, float cog2,
                                      double cpaDis, boolean checkBehind, double safeDis);
}
