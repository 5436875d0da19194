/*
 * Supplies five fixed sample points by converting degree-minute-second coordinates to decimal
 * degrees scaled by 10^7.
 */
package com.android.jietian.seaeasily.test;

import com.android.jietian.seaeasily.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例坐标点生成器类
 */
public class SamplePoints {
    public static List<Point> getSamplePoints() {
        List<Point> points = new ArrayList<>();
        points.add(toPoint(39, 33, 0, 124, 0, 0));
        points.add(toPoint(38, 56, 0, 123, 20, 0));
        points.add(toPoint(38, 40, 0, 121, 0, 0));
        points.add(toPoint(39, 30, 0, 121, 0, 0));
        points.add(toPoint(40, 0, 0, 121, 20, 0));
        return points;
    }

    /**
     * 将南北纬度（度、分、秒）和东西经（度、分、秒）转换为坐标点
     */
    private static Point toPoint(int ns_d, int ns_m, int ns_s, int ew_d, int ew_m, int ew_s) {
        Point point = new Point();
        // Multiplying by 1.0 forces floating division so the minutes are kept; for example,
        // 38°56'0" gives 38.9333…, then 389333333.3 after scaling. Latitude goes to y and
        // longitude to x.
        point.y = ns_d + ns_m * 1.0 / 60 + ns_s * 1.0 / 3600;
        point.y *= 10000000;
        point.x = ew_d + ew_m * 1.0 / 60 + ew_s * 1.0 / 3600;
        point.x *= 10000000;
        return point;
    }
}
