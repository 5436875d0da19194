// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent, not served): events and page
// views are accepted and dropped, nothing leaves the device.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void setDebugMode(boolean debug) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, java.util.Map<String, String> attributes) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
