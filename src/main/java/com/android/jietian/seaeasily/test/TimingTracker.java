/*
 * Keeps process-wide static maps keyed by string for start times, free integer values and finished
 * durations. A key must first go through recordStart and then stopTimer, which moves it out of
 * startTimes and stores the elapsed milliseconds that getElapsedSeconds reads.
 */
package com.android.jietian.seaeasily.test;

import com.android.jietian.seaeasily.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 计时追踪器类
 */
public class TimingTracker {
    private static Map<String, Long> startTimes = new HashMap<>();
    private static Map<String, Integer> intValues = new HashMap<>();
    private static Map<String, Integer> durations = new HashMap<>();

    /**
     * 记录开始时间，若key已存在则忽略
     */
    public static void recordStart(String key, long now) {
        // The first start wins, and later calls keep the original time until stopTimer removes the
        // key.
        if (!startTimes.containsKey(key)) {
            startTimes.put(key, now);
        }
    }

    /**
     * 获取开始时间，若key为空或不存在则返回-1
     */
    public static long getStartTime(String key) {
        if (!StringUtils.isEmpty(key) && startTimes.containsKey(key)) {
            return startTimes.get(key);
        }
        return -1;
    }

    /**
     * 停止计时器，计算持续时间
     */
    public static void stopTimer(String key) {
        if (startTimes.containsKey(key)) {
            long start = startTimes.remove(key);
            // The stop time is wall-clock milliseconds, so the caller's start value must use the
            // same clock.
            long now = System.currentTimeMillis();
            int duration = (int) (now - start);
            durations.put(key, duration);
        }
    }

    /**
     * 设置整数值
     */
    public static void setIntValue(String key, int value) {
        intValues.put(key, value);
    }

    /**
     * 获取整数值，未找到时返回-1
     */
    public static int getIntValue(String key) {
        if (intValues.containsKey(key)) {
            return intValues.get(key);
        }
        return -1;
    }

    /**
     * 获取持续时间（秒），未找到时返回-1
     */
    public static int getElapsedSeconds(String key) {
        if (durations.containsKey(key)) {
            // Integer division truncates, so 2999 ms gives 2.
            return durations.get(key) / 1000;
        }
        return -1;
    }
}
