/*
 * Collects route debug text in a shared static buffer and flushes it to the sRoute log; reset
 * clears the buffer and the remembered last location without logging anything.
 */
package com.android.jietian.seaeasily.test;

import android.location.Location;

import com.android.jietian.seaeasily.util.FileLogger;

import java.util.Random;

public class RouteDebugHelper {

    private static Location lastLocation;

    private static Random random = new Random();

    private static StringBuilder buffer = new StringBuilder();

    public static void reset() {
        lastLocation = null;
        if(buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
    }

    /**
     * Writes the collected route debug text to the log, then empties the buffer.
     */
    public static void dumpRouteState() {
        if (buffer.length() > 0) {
            FileLogger.debug("sRoute", buffer.toString());
            // Emptying after the log write means the next dump contains only text added since this
            // one.
            buffer.delete(0, buffer.length());
        }
    }
}
