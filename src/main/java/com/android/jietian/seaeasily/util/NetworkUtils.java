/*
 * Reports whether the active network is connected, and whether that network is Wi-Fi. Both checks
 * read ConnectivityManager.getActiveNetworkInfo, so only the default network is considered.
 */
package com.android.jietian.seaeasily.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /** 是否有可用网络 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that is treated as no network.
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when there is no default network, so the result is
        // false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** 当前是否是 WiFi 连接 */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network is checked, so the result is false when Wi-Fi is connected but
        // another network is the default.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
