/*
 * Wraps a native route checker (EnavNdk) that compares positions against a planned route, kept as
 * one shared instance. initRoute must run first: it drops out-of-range points, converts the
 * integer coordinates to degrees, logs them and hands the arrays to CheckRouteInit. checkRoute and
 * getRemainingDistance then query the same native object with a position. reset clears its data
 * and drops it, so the next initRoute builds a fresh one. initRoute and checkRoute are
 * synchronized, while getRemainingDistance and reset read and change ndk without the lock.
 */
package com.android.jietian.seaeasily.util;

import android.location.Location;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.PoiRecorder;
import com.android.jietian.seaeasily.test.RouteDebugHelper;
import com.android.jietian.seaeasily.test.model.GeoPoint;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.example.peter.enav.EnavNdk;
import com.example.peter.enav.RouteCheckMessage;

import java.util.List;

/**
 * 偏航检测封装类 （单例）
 */

public class RouteChecker {
    /**
     * Null until the first initRoute with a non-empty route, and null again after reset. Both
     * query methods check it before calling native code.
     */
    public volatile EnavNdk ndk;

    public static volatile RouteChecker instance;

    private RouteChecker(){

    }

    public static RouteChecker getInstance() {
        if (instance == null) {
            synchronized (RouteChecker.class) {
                if (instance == null) {
                    instance = new RouteChecker();
                }
            }
        }

        return instance;
    }
    /**
     * 初始化偏航检测
     *
     * @param points   航线
     */
    public synchronized void initRoute(List<Point> points, double warnDis, double alarmDis, double offlimit) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startDistanceCheck(startTime);
        }

        // A null or empty list returns before any native call, leaving the current route state as
        // it was.
        if (null == points || points.isEmpty()) {
            if (DebugConfig.enabled) {
                TestDataCache.failDistanceCheck(startTime, "航线为空");
            }
            return;
        }

        // The first call creates the native object. Later calls take the else branch and
        // re-initialise the existing one with the same steps.
        if (null == ndk) {
            if (null == ndk) {
                for (int i = points.size() - 1; i >= 0; i--) {
                    Point p = points.get(i);
                    // Coordinates are integers scaled by 1e7, so these limits are 180 and 90
                    // degrees. Nulls and points beyond the limits are removed from the caller's
                    // own list, walking backwards so removals don't shift indices still to be
                    // visited.
                    if (null == p || Math.abs(p.x) > 1.8E9 || Math.abs(p.y) > 9E8) {
                        points.remove(p);
                    }
                }

                ndk = new EnavNdk();
                double[] lontitude = new double[points.size()];
                double[] latitude = new double[points.size()];
                StringBuilder lonR = new StringBuilder();
                StringBuilder latR = new StringBuilder();
                for (int i = 0; i < points.size(); i++) {
                    Point p = points.get(i);
                    if (null != p) {
                        // For example, x = 1215000000 and y = 312300000 become longitude 121.5 and
                        // latitude 31.23.
                        double lon = (double) p.x / (double) 1e7f;
                        double lat = (double) p.y / (double) 1e7f;
                        lontitude[i] = lon;
                        latitude[i] = lat;

                        lonR.append(lon).append(",");
                        latR.append(lat).append(",");
                    }
                }

                // Drops the trailing comma, giving e.g. 121.5,121.6 in the log line.
                if (lonR.length() > 0) {
                    lonR.deleteCharAt(lonR.length() - 1);
                }

                if (latR.length() > 0) {
                    latR.deleteCharAt(latR.length() - 1);
                }

                // The logged order is warnDis, alarmDis, offlimit, then all longitudes, then all
                // latitudes, in one comma list.
                FileLogger.debug("sRoute", "初始化參數:" + warnDis + "," + alarmDis + "," + offlimit + "," + lonR.toString() + "," + latR.toString());

                if (DebugConfig.enabled){
                    // GeoPoint serves as a plain holder: its latitude, longitude and altitude
                    // fields carry warnDis, alarmDis and offlimit. The label and note get
                    // double[].toString(), which is the array's type and hash rather than its
                    // values; the JSON calls below carry the values.
                    GeoPoint geoPoint = new GeoPoint();
                    geoPoint.setLatitude(warnDis);
                    geoPoint.setLongitude(alarmDis);
                    geoPoint.setAltitude(offlimit);
                    geoPoint.setLabel(latitude.toString());
                    geoPoint.setNote(lontitude.toString());

                    TestDataCache.completeDistanceCheck(startTime, JSON.toJSONString(geoPoint), "偏航检测初始化成功");

                    PoiRecorder.recordStart(warnDis, alarmDis, offlimit, JSON.toJSONString(latitude), JSON.toJSONString(lontitude));
                }

                RouteDebugHelper.dumpRouteState();
                // The native side takes the longitude array before the latitude array.
                ndk.CheckRouteInit(warnDis, alarmDis, offlimit, lontitude, latitude);
            }
        } else {
            // Same filtering, conversion and logging as above, but feeding the existing native
            // object.
            for (int i = points.size() - 1; i >= 0; i--) {
                Point p = points.get(i);
                if (null == p || Math.abs(p.x) > 1.8E9 || Math.abs(p.y) > 9E8) {
                    points.remove(p);
                }
            }

            double[] lontitude = new double[points.size()];
            double[] latitude = new double[points.size()];
            StringBuilder lonR = new StringBuilder();
            StringBuilder latR = new StringBuilder();
            for (int i = 0; i < points.size(); i++) {
                Point p = points.get(i);
                if (null != p) {
                    double lon = p.x / (double) 1e7f;
                    double lat = p.y / (double) 1e7f;

                    lontitude[i] = lon;
                    latitude[i] = lat;

                    lonR.append(lon).append(",");
                    latR.append(lat).append(",");
                }
            }

            if (lonR.length() > 0) {
                lonR.deleteCharAt(lonR.length() - 1);
            }

            if (latR.length() > 0) {
                latR.deleteCharAt(latR.length() - 1);
            }

            FileLogger.debug("sRoute", "初始化參數:" + warnDis + "," + alarmDis + "," + offlimit + "," + lonR.toString() + "," + latR.toString());

            if (DebugConfig.enabled){
                GeoPoint geoPoint = new GeoPoint();
                geoPoint.setLatitude(warnDis);
                geoPoint.setLongitude(alarmDis);
                geoPoint.setAltitude(offlimit);
                geoPoint.setLabel(latitude.toString());
                geoPoint.setNote(lontitude.toString());
                TestDataCache.completeDistanceCheck(startTime, JSON.toJSONString(geoPoint), "偏航检测初始化成功");
                PoiRecorder.recordStart(warnDis, alarmDis, offlimit, JSON.toJSONString(latitude), JSON.toJSONString(lontitude));
            }

            RouteDebugHelper.dumpRouteState();
            ndk.CheckRouteInit(warnDis, alarmDis, offlimit, lontitude, latitude);
        }
    }

    /**
     * 偏航检测
     *
     * @param loc Location 定位点
     */
    public synchronized RouteCheckMessage checkRoute(Location loc) {
        // Returns null when no route has been initialised or no location is given.
        if (ndk == null || null == loc) {
            return null;
        }

        // The native call takes longitude first, then latitude.
        return ndk.CheckRoute(loc.getLongitude(), loc.getLatitude());
    }

    /** 偏航检测 ，
     *
     *  返回剩余距离
     * @param lat 纬度
     * @param lon 经度
     * @return 剩余距离（海里），失败时为 -1
     */
    public double getRemainingDistance(double lat, double lon) {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startDistanceCheck(startTime);
        }

        // -1 is the result for an uninitialised checker, out-of-range coordinates or an empty
        // native result.
        double remainDis = -1f;
        // Rejects |lat| over 90 or |lon| over 180 before reaching native code.
        if (null == ndk || Math.abs(lat) > 90.0f || Math.abs(lon) > 180.0f) {
            if (DebugConfig.enabled) {
                TestDataCache.failDistanceCheck(startTime, "JNI未初始化或者经纬度错误:" + lat + "," + lon);
            }

            return remainDis;
        }

        RouteCheckMessage checkMessage = ndk.CheckRoute(lon, lat);
        if (null == checkMessage) {
            if (DebugConfig.enabled) {
                TestDataCache.failDistanceCheck(startTime, "JNI检测结果为空");
            }
        } else {
            // Divides by 1852, the metres in a nautical mile, so for example 3704 becomes 2.0.
            remainDis = (double) ((double) checkMessage.getRemainDis() / 1852.0f);
            if (DebugConfig.enabled) {
                TestDataCache.completeDistanceCheck(startTime, JSON.toJSONString(checkMessage), "偏航检测返回成功:" + remainDis);
            }

            FileLogger.debug("sRoute", "获取距离结果:" + checkMessage.getState() + "," + checkMessage.getOffsetDis() + "," + checkMessage.getRemainDis());
            FileLogger.debug("sRoute", "当前的总距离:" + "(" + lat + "," + lon + ")" + "  " + remainDis);
        }

        return remainDis;
    }

    /**
     * 清理数据
     */
    public void reset() {
        // Clears the native route data first, then drops the object so the next initRoute creates
        // a new EnavNdk. With no route set, only the assignment runs.
        if (null != ndk) {
            ndk.CleanRouteCheckData();
            FileLogger.debug("sRoute", "清理航线数据");
        }

        ndk = null;
    }

}
