/*
 * Finds nearby moving AIS ships that may come dangerously close to our ship, using the own
 * position in degrees scaled by 1e7. Each candidate is first filtered by null, speed and
 * map-engine distance. It is then wrapped in a ShipTrack and rated by evaluateCollision against a
 * ShipTrack of our own ship. Results above level 1 are sorted by time and trimmed to five. One
 * lazily built instance shares a single EnavNdk across all calls.
 */
package com.android.jietian.seaeasily.voicemodule.collision;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.util.FileLogger;
import com.example.peter.enav.EnavNdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForwardCollisionDetector {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object to another thread.
     */
    private volatile static ForwardCollisionDetector instance = null;
    private EnavNdk ndk = new EnavNdk();

    private ForwardCollisionDetector() {
    }

    public static ForwardCollisionDetector getInstance() {
        if (instance == null) {
            synchronized (ForwardCollisionDetector.class) {
                if (instance == null) {
                    instance = new ForwardCollisionDetector();
                }
            }
        }
        return instance;
    }

    public List<ShipTrack.CollisionResult> detectForwardCollision(
            int lon7, int lat7, float speed, float course, List<AisShipMsg.ShipPointsBean> ships) {
        FileLogger.debug("sDetection", "开始检查前方是否有碰撞风险");
        // The limits are 180 and 90 degrees in the 1e7 scale, so lon7 1800000001 is rejected and
        // 1800000000 passes.
        if (Math.abs(lon7) > 1800000000 || Math.abs(lat7) > 900000000) {
            FileLogger.debug("sDetection", "检查前方碰撞：本船位置经纬度错误");
            // Null, not an empty list, marks bad input; an empty list means the ships were checked
            // and none was risky.
            return null;//本船经纬度错误
        }
        if (ships == null || ships.isEmpty()) {
            FileLogger.debug("sDetection", "检查前方碰撞：无船只信息");
            return null;//无船只信息
        }

        ShipTrack ownship = new ShipTrack(lon7, lat7, speed, course);

        // Both bounds are used only for the log line below and may fall outside 0..360: course 30
        // gives -60 and 120, and the log shows 300 and 120.
        float checkDirectionLeft = (course % 360) - 90;//求以course为中间轴方向的180°
        float checkDirectionRight = (course % 360) + 90;//求以course为中间轴方向的180°

        FileLogger.debug("sDetection", "当前船前方范围:(" + ((checkDirectionLeft < 0 ? checkDirectionLeft + 360 : checkDirectionLeft) % 360) + "," + ((checkDirectionRight < 0 ? checkDirectionRight + 360 : checkDirectionRight) % 360) + ")");

        List<ShipTrack.CollisionResult> result = new ArrayList<>();

        for (int i = 0; i < ships.size(); i++) {
            AisShipMsg.ShipPointsBean ship = ships.get(i);
            if (ship == null) {
                FileLogger.debug("sDetection", "检查前方碰撞：船信息为空");
                continue;//船为空
            }
            // Ships with speed over ground under 0.5 are skipped, so a ship at exactly 0.5 is
            // still checked.
            if (ship.getSpeedOverGround() < 0.5) {
                //船静止
                continue;
            }
            // Target coordinates are scaled by 1e7 and truncated by the int cast, matching the
            // own-ship format passed to the map engine.
            double L = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(lon7, lat7, (int) (ship.getLon() * 10000000), (int) (ship.getLat() * 10000000));
            if (L > 1.5) {
                //不在1.5海里范围内
                continue;
            }

            FileLogger.debug("sDetection", "检查前方碰撞：在1.5海里范围内，检查船是否在本船前方");
            FileLogger.debug("sDetection", "检查前方碰撞：本船方向 " + (course % 360) + ",当前船方向 " + ((double) (float) (MapEngine.getInstance().getPrimaryLib().GetBearingBetwTwoPoint(lon7, lat7, (int) (ship.getLon() * 10000000), (int) (ship.getLat() * 10000000)))));
            FileLogger.debug("sDetection", "检查前方碰撞：船位于本船前方1.5海里范围内，开始检测");

            ShipTrack ship1 = new ShipTrack((int) (ship.getLon() * 10000000), (int) (ship.getLat() * 10000000), (float) ship.getSpeedOverGround(), (float) ship.getCourseOverGround());
            // The target track is the receiver and our own ship is passed as other, so the
            // result's lon and lat are the target's position.
            ShipTrack.CollisionResult collisionResult = ship1.evaluateCollision(ownship, ndk);
            // Only levels 2 and above are kept, so level 1 (DCPA between 370.4 and the cpa_dis
            // threshold) is dropped here.
            if (collisionResult != null && collisionResult.getLevel() > 1) {
                collisionResult.setMmsi(ship.getMmsi() + "");
                result.add(collisionResult);
            } else {
                FileLogger.debug("sDetection", "检查前方碰撞：船位于本船前方1.5海里范围内，无碰撞风险");
            }
        }

        if (!result.isEmpty()) {
            // Sorted by CollisionResult.compareTime, smallest time first; Collections.sort is
            // stable, so equal times keep the input order.
            Collections.sort(result);
        }

        if (result.size() > 5) {
            // subList returns a view backed by the full list rather than a new list.
            result = result.subList(0, 5);
        }

        for (int i = 0; i < result.size(); i++) {
            FileLogger.debug("sDetection", result.get(i).toString());
        }

        return result;
    }

}
