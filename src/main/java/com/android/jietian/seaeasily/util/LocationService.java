/*
 * Keeps one process-wide current position merged from three sources: the Android GPS provider, the
 * Android network provider and a device feed delivered by AisClient. Source callbacks only store
 * their latest fix and make sure a 10-second Timer runs. Each tick chooses the position: a recent
 * device fix first, then a new GPS fix, then a new network fix, otherwise a dead-reckoned step
 * from the last speed and bearing. The tick appends the result to a bounded history and posts to a
 * Handler, whose thread applies a speed check before registered callbacks receive it. Satellite
 * status events are reduced to a 0, 1 or 2 level for the same callbacks.
 */
package com.android.jietian.seaeasily.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.http.AisClient;
import com.android.jietian.seaeasily.http.position.GpsPosition;
import mellerio.skia.M_POINT;

public class LocationService {
    /**
     * Volatile so the double-checked locking in getInstance does not publish a partly constructed
     * object.
     */
    private static volatile LocationService instance;
    /** 位置管理器操作类 */
    private LocationManager locationManager;
    /** 位置更新计时器 */
    private Timer locationTimer;
    /** 当前位置 */
    private Location currentLocation, stableLocation;
    /**
     * Written by the provider and AisClient callbacks and read by the Timer thread, hence
     * volatile.
     */
    private volatile Location networkLocation, gpsLocation, deviceLocation;
    /**
     * Phone clock time when the last device fix arrived; 0, as set by reset, makes the 60-second
     * freshness test in LocationTask fail.
     */
    private volatile long deviceLocationTime;
    /**
     * Only ever set to true in this class, so after the first GPS fix every later network fix is
     * dropped.
     */
    private boolean gpsFixed = false;// GPS是否定位成功
    /**
     * Phone clock time at which stableLocation was accepted; updateLocation projects forward from
     * it.
     */
    private long stableTime;
    /**
     * Set by a GPS or network fix and cleared by the next tick, so each stored fix is adopted once
     * before dead reckoning resumes.
     */
    private boolean hasNewFix = false;
    /** 当前系统计时器最近一次计时时间 */
    private volatile long lastTickTime;
    /**
     * Copy-on-write because the Timer thread appends while callers of getLocationHistory may
     * iterate; capped at 100 entries by LocationTask.
     */
    private List<Location> locationHistory = new CopyOnWriteArrayList<>();

    /**
     * Field initializers, including the listeners and the Handler, run before this body, so they
     * are ready to register; the Handler binds to the Looper of the thread that first calls
     * getInstance, which therefore needs one.
     */
    private LocationService() {
        try {
            locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.addGpsStatusListener(gpsStatusListener);
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                FileLogger.debug("sLocation", "开启GPS定位");
                // Asks for updates at most every 2000 ms and only after 1 m of movement.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, gpsListener);
            }
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                FileLogger.debug("sLocation", "开启网络定位");
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 1, networkListener);
            }
            // Device positions arrive through deviceListener rather than through a LocationManager
            // provider.
            AisClient.setGpsListener(deviceListener);
        } catch (SecurityException e) {
            FileLogger.debug("sLocation", "GPS定位权限被拒绝");
        }
    }

    public static LocationService getInstance() {
        if (instance == null) {
            synchronized (LocationService.class) {
                if (instance == null) {
                    instance = new LocationService();
                }
            }
        }
        return instance;
    }

    public List<Location> getLocationHistory() {
        return locationHistory;
    }

    /**
     * Never returns null: the current position, else the position saved under the preference key
     * "location", else fixed default coordinates.
     */
    public Location getLocation() {
        Location location;
        if (currentLocation == null) {
            location = ConfigPreferences.getInstance(AppContext.getContext()).getLocation("location");
            if (location == null) {
                location = new Location("");
                location.setLongitude(122.1178171544);
                location.setLatitude(30.0038831046);
            }
        } else {
            location = currentLocation;
        }
        return location;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Runs on the constructing thread; the message code 100 is ignored, and currentLocation is
     * read at handling time, so it may already be newer than it was when the tick posted.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Callbacks are skipped when updateLocation rejects the position, which happens at 100
            // knots or more with no stable point yet.
            if (currentLocation != null && updateLocation(currentLocation))
                notifyLocation(currentLocation);
        }
    };

    private List<LocationCallback> listeners = new ArrayList<>();

    /**
     * Duplicates are ignored; a new listener at once receives the current position, on the
     * caller's thread, if one exists.
     */
    public void addListener(LocationCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (currentLocation != null) {
                listener.onLocation(currentLocation);
            }
        }
    }

    public void removeListener(LocationCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyLocation(Location location) {
        if (listeners != null && !listeners.isEmpty()) {
            for (LocationCallback listener : listeners) {
                listener.onLocation(location);
            }
        }
    }

    private void notifyStatus(int status) {
        if (listeners != null && !listeners.isEmpty()) {
            for (LocationCallback listener : listeners) {
                listener.onStatus(status);
            }
        }
    }

    /**
     * GPS状态监听列表
     */
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // 卫星状态改变
                    try {
                        if (locationManager != null) {
                            GpsStatus gpsStatus = locationManager.getGpsStatus(null); //取当前状态
                            if (gpsStatus != null) {
                                int maxSatellites = gpsStatus.getMaxSatellites();
                                Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                                int count = 0, validCount = 0;
                                // Counts satellites with a signal-to-noise ratio above 30; e.g. 12
                                // such satellites give level 1, 6 give level 2 and 3 give level 0.
                                while (iters.hasNext() && count <= maxSatellites) {
                                    GpsSatellite satellite = iters.next();
                                    count++;
                                    if (satellite.getSnr() > 30) {// 大于30稳定
                                        validCount++;
                                    }
                                }
                                if (validCount >= 10) {
                                    // 10个及以上强定位
                                    notifyStatus(1);
                                } else if (validCount >= 4) {
                                    // 4个及以上弱定位
                                    notifyStatus(2);
                                } else {
                                    // 小于4个，无定位
                                    notifyStatus(0);
                                }
                            }
                        }
                    } catch (SecurityException e) {
                        FileLogger.debug("sLocation", "GPS定位权限被拒绝");
                    }
                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    // 定位启动
                    try {
                        FileLogger.info("sLocation", "定位启动");
                    } catch (SecurityException e) {
                        FileLogger.debug("sLocation", "GPS定位权限被拒绝");
                    }
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    // 定位结束
                    try {
                        FileLogger.info("sLocation", "定位结束");
                    } catch (SecurityException e) {
                        FileLogger.debug("sLocation", "GPS定位权限被拒绝");
                    }
                    break;
            }
        }
    };

    private AisClient.GpsListener deviceListener = new AisClient.GpsListener() {
        @Override
        public void onGpsPosition(GpsPosition position) {
            // Null or invalid positions are dropped without touching the stored fix.
            if (position != null && position.getValid()) {
                if (deviceLocation == null) {
                    deviceLocation = new Location("");
                }
                deviceLocation.setLongitude(position.getLongitude());
                deviceLocation.setLatitude(position.getLatitude());
                deviceLocation.setBearing((float) position.getHeading());
                // E.g. 10 knots * 1852 / 3600 gives about 5.14 m/s.
                deviceLocation.setSpeed((float) (position.getSpeed() * 1852 / 3600)); // knots to m/s
                deviceLocation.setTime(position.getTime());
                // Freshness is measured on the phone clock at arrival, not from the position's own
                // time field.
                deviceLocationTime = System.currentTimeMillis();
                startTimerIfNeeded();
            }
        }
    };


    /**
     * 用于监听GPS定位信息
     */
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            FileLogger.debug("sLocation", "GPS定位成功");
            // The fix is only stored; currentLocation changes at the next tick, normally within 10
            // seconds.
            if (location != null) {
                gpsLocation = location;
                hasNewFix = true;
                gpsFixed = true;
                startTimerIfNeeded();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Losing either provider clears the current position, so getLocation falls back to the
            // saved or default point until a tick sets it again.
            currentLocation = null;
        }

        @Override
        public void onProviderEnabled(String provider) {
            try {
                locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                FileLogger.debug("sLocation", "设置GPS定位错误:" + e.getMessage());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * 用于监听网络定位信息
     */
    private LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            FileLogger.debug("sLocation", "网络定位回调");
            // Once GPS has fixed, network results are logged and discarded.
            if (gpsFixed) {
                // GPS定位成功的情况下，网络定位返回
                FileLogger.debug("sLocation", "GPS定位成功，网络定位返回");
            } else {
                FileLogger.debug("sLocation", "网络定位成功");
                if (location != null) {
                    networkLocation = location;
                    hasNewFix = true;
                    startTimerIfNeeded();
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            currentLocation = null;
        }

        @Override
        public void onProviderEnabled(String provider) {
            try {
                locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                FileLogger.debug("sLocation", "设置GPS定位错误:" + e.getMessage());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Forgets the device fix so the next tick falls through to GPS, network or dead reckoning.
     */
    public void reset() {
        deviceLocationTime = 0;
        deviceLocation = null;
    }

    /**
     * 若计时器不在运行，则启动计时器
     */
    private void startTimerIfNeeded() {
        // Called from every source callback; it creates the timer on the first fix and afterwards
        // uses lastTickTime, which stays 0 until the first tick, to spot a stalled timer.
        if (locationTimer == null) {
            FileLogger.debug("sLocation", "创建并开启定位计时器");
            startTimer();
        } else {
            if (lastTickTime > 0) {
                long reverse = System.currentTimeMillis() - lastTickTime;
                // 如果上次计时大于20秒，说明计时器可能停了，重新开启
                if (reverse >= 20 * 1000) {
                    FileLogger.debug("sLocation", "重新创建并开启定位计时器");
                    locationTimer.cancel();
                    startTimer();
                }
            }
        }
    }

    private void startTimer() {
        locationTimer = new Timer();
        // The first run is immediate, then every 10 seconds on the Timer's own background thread.
        locationTimer.schedule(new LocationTask(), 0, 10 * 1000);
    }

    /**
     * 根据惯性定位模型计算当前位置
     *
     * @param target
     * @return 位置信息是否可用
     */
    private boolean updateLocation(Location target) {
        // Runs on the Handler's thread and returns whether callbacks should be notified.
        boolean updated = false;
        // 使用稳定点
        double speed = target.getSpeed() * 1.94;// 节
        // Metres per second times 1.94 approximates knots; e.g. 5 m/s gives 9.7 knots, so the
        // position becomes the new stable point.
        if (speed < 100) {
            stableLocation = target;
            stableTime = System.currentTimeMillis();
            updated = true;
        } else {
            // 速度异常时，根据稳定点惯性推算位置
            if (stableLocation != null) {
                // Projects from the stable point using whole elapsed seconds, since period/1000
                // truncates: e.g. 12500 ms at 5 m/s gives 12 * 5 / 1852 ≈ 0.032 nautical miles
                // along its bearing.
                long period = System.currentTimeMillis() - stableTime;
                float nauticalMiles = (float) (period / 1000 * stableLocation.getSpeed() / 1852);
                // Coordinates go to the map library as integer degrees times 10^7 and come back
                // scaled the same way.
                M_POINT point = MapEngine.getInstance().getPrimaryLib().getDesPointOfCrsAndDist((int) (stableLocation.getLongitude() * 10000000),
                        (int) (stableLocation.getLatitude() * 10000000), nauticalMiles, stableLocation.getBearing());
                Location location = new Location("");
                location.setLongitude(point.x * 1F / 10000000);
                location.setLatitude(point.y * 1F / 10000000);
                location.setBearing(stableLocation.getBearing());
                location.setSpeed(stableLocation.getSpeed());
                updated = true;
                currentLocation = location;
            }
        }
        return updated;
    }

    /**
     * Runs on the Timer thread and hands each chosen position to the Handler for callbacks.
     */
    private class LocationTask extends TimerTask {

        @Override
        public void run() {
            // 记录本次计时时间
            lastTickTime = System.currentTimeMillis();
            // 设备位置信息60秒内有效时优先使用
            if (System.currentTimeMillis() - deviceLocationTime <= 60 * 1000 && deviceLocation != null) {
                currentLocation = deviceLocation;
                handler.sendEmptyMessage(100);
                hasNewFix = false;
                FileLogger.debug("message", "使用设备位置信息");
            } else {
                // 若GPS定位成功，放弃网络定位
                if (hasNewFix) {
                    // GPS is preferred when both stored fixes exist; currentLocation then refers
                    // to the stored fix object itself.
                    if (gpsLocation != null) {
                        currentLocation = gpsLocation;
                        FileLogger.debug("sLocation", "GPS定位成功，采用GPS位置:(" + gpsLocation.getLatitude() + "," + gpsLocation.getLongitude());
                        handler.sendEmptyMessage(100);
                    } else if (networkLocation != null) {
                        currentLocation = networkLocation;
                        FileLogger.debug("sLocation", "网络定位成功，采用网络位置:(" + networkLocation.getLatitude() + "," + networkLocation.getLongitude());
                        handler.sendEmptyMessage(100);
                    }
                    hasNewFix = false;
                } else {
                    // 定位信息尚未更新
                    // 使用惯性计算定位信息
                    if (currentLocation != null) {
                        // 获得航向
                        float bearing = currentLocation.getBearing();
                        float speed = currentLocation.getSpeed();
                        // Below 0.5 m/s the position is kept and callbacks still fire, but the
                        // early return skips the history append.
                        if (speed <= 0.5) {// 当前未移动则位置不变
                            handler.sendEmptyMessage(100);
                            FileLogger.debug("sLocation", "定位失败，当前未移动，位置不变");
                            return;
                        }
                        // One timer period in seconds; e.g. 5 m/s * 10 / 1852 ≈ 0.027 nautical
                        // miles per tick.
                        long period = 10;
                        // 惯性定位余量
                        double nauticalMiles = speed * period / 1852;
                        int destX = (int) (currentLocation.getLongitude() * 10000000);
                        int destY = (int) (currentLocation.getLatitude() * 10000000);
                        // 根据开始坐标和目标距离，计算终点坐标
                        M_POINT point = MapEngine.getInstance().getPrimaryLib().getDesPointOfCrsAndDist(destX, destY, nauticalMiles, bearing);
                        // The fallback writes into a copy of currentLocation, so the source fix
                        // and earlier history entries keep their positions.
                        currentLocation = new Location(currentLocation);
                        currentLocation.setLongitude(point.x * 1.0 / 10000000);
                        currentLocation.setLatitude(point.y * 1.0 / 10000000);
                        FileLogger.debug("sLocation", "定位失败，采用惯性计算位置:(" + currentLocation.getLatitude() + "," + currentLocation.getLongitude());
                        handler.sendEmptyMessage(100);
                    } else {
                        FileLogger.debug("sLocation", "定位失败，当前没有位置信息");
                    }
                }
            }
            if (currentLocation != null) {
                // Keeps at most 100 entries by dropping the oldest; each entry is the same object
                // as currentLocation at that tick.
                if (locationHistory.size() >= 100) {
                    locationHistory.remove(0);
                }
                locationHistory.add(currentLocation);
            }
        }
    }

    /**
     * onStatus receives 0 for fewer than 4 strong satellites, 2 for 4 to 9 and 1 for 10 or more;
     * onLocation runs on the Handler's thread, apart from the immediate call made by addListener.
     */
    public interface LocationCallback {
        void onStatus(int status);

        void onLocation(Location location);
    }
}
