/*
 * Turns the system close-dialogs broadcast into Home and recent-apps callbacks. register()
 * subscribes through the stored context, onReceive reads the broadcast's reason extra, and it
 * calls the listener that was set through the matching setter. register() must run before
 * unregister(), and both use the same context.
 */
package com.android.jietian.seaeasily.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyListener extends BroadcastReceiver {

    /**
     * Kept from construction so that register and unregister act on the same context.
     */
    private Context mContext;

    public HomeKeyListener(Context context){
        mContext = context;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(this, filter);
    }

    public void unregister() {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // The reason extra tells which key closed the dialogs; any other reason, or none, is
            // ignored.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                // 按下Home键
                if(homeKeyListener != null){
                    homeKeyListener.onHomeKeyPressed();
                }
            } else if ("recentapps".equals(reason)) {
                // 按下最近任务键
                if(recentAppsListener != null){
                    recentAppsListener.onRecentAppsPressed();
                }
            }
        }
    }

    /**
     * Both listeners are optional; while one is null, the matching key press is dropped.
     */
    private HomeKeyPressListener homeKeyListener;
    private RecentAppsListener recentAppsListener;

    public void setHomeKeyListener(HomeKeyPressListener listener){
        homeKeyListener = listener;
    }

    public void setRecentAppsListener(RecentAppsListener listener){
        recentAppsListener = listener;
    }

    public interface HomeKeyPressListener{
        public void onHomeKeyPressed();
    }

    public interface RecentAppsListener{
        public void onRecentAppsPressed();
    }
}
