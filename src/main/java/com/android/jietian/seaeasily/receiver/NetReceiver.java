/*
 * Maps connectivity broadcasts to an int state and passes it to registered listeners. onReceive
 * reacts only to CONNECTIVITY_ACTION, and getNetworkState returns 1 for Wi-Fi, 0 for mobile or -1
 * for neither. notifyListeners then hands that value to each listener in the order it was added.
 * The receiver itself has to be registered elsewhere before the action can arrive.
 */
package com.android.jietian.seaeasily.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 监听手机网络变化
 */
public class NetReceiver extends BroadcastReceiver {

    /**
     * 绑定接入当前网络状态变化的监听器
     */
    public interface NetworkListener {
        void onNetworkChanged(int state);
    }
    /**
     * Listeners are kept in insertion order with no duplicates, which addListener enforces.
     */
    private List<NetworkListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            notifyListeners(getNetworkState(context));
        }
    }

    /**
     * 获取当前网络状态
     * @param context
     * @return 1:wifi 0:mobile -1:unavailable
     */
    public int getNetworkState(Context context) {
        int state = -1;
        // Before API 21 only the active network is checked, so a connected network of any other
        // type also yields -1.
        if(Build.VERSION.SDK_INT < 21){
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    state = 1;
                } else if(mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    state = 0;
                } else {
                    state = -1;
                }
            }
        }else{
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 21 every network is scanned into a map from type to its connected flag; a
            // later network of the same type overwrites an earlier one.
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            Map<Integer, Boolean> netMap = new HashMap<>();
            for (int i = 0; i < networks.length; i++) {
                networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                netMap.put(networkInfo.getType(), networkInfo.isConnected());
            }
            // Wi-Fi wins over mobile: with both connected the result is 1, and with neither
            // connected state stays -1.
            if (netMap.containsKey(ConnectivityManager.TYPE_WIFI) && netMap.get(ConnectivityManager.TYPE_WIFI)) {// wifi
                state = 1;
            } else if (netMap.containsKey(ConnectivityManager.TYPE_MOBILE) && netMap.get(ConnectivityManager.TYPE_MOBILE)) {// mobile
                state = 0;
            }
        }
        return state;
    }

    public void addListener(NetworkListener listener) {
        // Null listeners and listeners already added are ignored, so adding the same one twice
        // does not cause double callbacks.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(int state) {
        if (listeners != null && !listeners.isEmpty()) {
            for (NetworkListener l : listeners) {
                if (l != null) {
                    l.onNetworkChanged(state);
                }
            }
        }
    }

}
