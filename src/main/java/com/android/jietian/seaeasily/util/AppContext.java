/*
 * Holds the Application context in a static field, so utility classes can reach resources without
 * being passed a Context. getContext and its three aliases return null until init has run.
 */
package com.android.jietian.seaeasily.util;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application Context, 由 SeaEasilyApp.onCreate 设置
 */
public class AppContext {
    private static Context sContext;

    public static void init(Application application) {
        // The application context, not the Application passed in, is kept so the stored reference
        // is not tied to any activity.
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context get() {
        return getContext();
    }

    public static Context getInstance() {
        return getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }
}
