/*
 * Keeps one process-wide map of up to 1000 AisShip objects keyed by MMSI, with shipIds recording
 * insertion order so the oldest entry is evicted first. update inserts only ships not already
 * present. When the device location is known and the ship's coordinates are in range, update skips
 * any ship farther away than the safe radius chosen in preferences.
 */
package com.android.jietian.seaeasily.http.position;

import android.location.Location;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * AIS 船舶列表的缓存，超出安全半径的船舶不会被缓存
 */

public class AisShipCache {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built cache to other
     * threads.
     */
    private static volatile AisShipCache instance;
    private Map<Integer, AisShip> ships;
    private List<Integer> shipIds = new LinkedList<>();// 为了跟踪ship列表添加新元素的顺序，添加时，新元素，添加到队尾，但超出总数时，移除队首元素

    private AisShipCache() {
        ships = new HashMap<>(1000);
    }

    public static AisShipCache getInstance() {
        if (instance == null) {
            synchronized (AisShipCache.class) {
                if (instance == null) {
                    instance = new AisShipCache();
                }
            }
        }
        return instance;
    }

    public void update(AisShip ship) {
        // Ships already cached are skipped. Changes to them happen in place on the shared object.
        if (ship != null && !ships.containsKey(ship.getMmsi())) {
            // 未超出总数，或超出后，需要移除一个元素
            Location location = LocationService.getInstance().getLocation();
            // Sentinel coordinates such as -190/-100 fail this range test, so such ships skip the
            // distance filter and are cached.
            if (location != null && Math.abs(ship.getLongitude()) <= 180 && Math.abs(ship.getLatitude()) <= 90) {
                // Degrees are scaled by 1e7 and truncated to int before the distance call.
                double dist = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(
                        (int) (location.getLongitude() * 1e7d),
                        (int) (location.getLatitude() * 1e7),
                        (int) (ship.getLongitude() * 1e7),
                        (int) (ship.getLatitude() * 1e7));
                FileLogger.debug("sAis", "AIS船舶与当前定位点距离:" + dist);
                if (dist > getSafeRadius()) {
                    if (ships.containsKey(ship.getMmsi())) {
                        ships.remove(ship.getMmsi());
                    }
                    if (shipIds.contains(ship)) {
                        shipIds.remove(ship);
                    }
                    return;
                }
            }

            // At 1000 entries, the oldest MMSI is taken from the head of shipIds and its map entry
            // removed before the new ship is added.
            if (ships.size() >= 1000) {
                ships.remove(shipIds.remove(0));
            }
            shipIds.add(ship.getMmsi());
            ships.put(ship.getMmsi(), ship);
        }
    }

    public AisShip getShip(int mmsi) {
        if (ships.containsKey(mmsi)) {
            return ships.get(mmsi);
        }
        return null;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<Integer, AisShip> getShips() {
        return ships;
    }

    /**
     * 读取当前选中的安全半径，解析失败时返回 2
     */
    private float getSafeRadius() {

        int mDefaultScaleIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_radius_current_index");
        //在应用中查询该缓存数据，无的话去用默认的

        if (mDefaultScaleIndex < 0) {
            mDefaultScaleIndex = 1;
        }
        float radius;
        // A negative stored index becomes 1. The third comma-separated field of the chosen entry
        // is the radius, so an entry "x,y,5" gives 5.0.
        String cardDrawScale = AppConstants.SCALE_PARAMS[mDefaultScaleIndex];
        String[] scaleparams = cardDrawScale.split(",");
        try {
            String str = scaleparams[2];
            radius = Float.parseFloat(str);
        } catch (Exception e) {
            FileLogger.info("导航-最大圆半径转换错误:" + e.getMessage());
            return 2;
        }

        return radius;
    }

}
