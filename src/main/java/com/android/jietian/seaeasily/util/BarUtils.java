/*
 * Switches an activity's status bar to dark icons on a light background. Every public method here
 * delegates to setStatusBarLightMode, which changes window flags only on Android 6.0 (API 23) and
 * above.
 */
package com.android.jietian.seaeasily.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 调用方先把状态栏设为白色, 再用这里把状态栏图标改为深色
 */
public class BarUtils {

    /** 浅色状态栏: 图标和文字为深色 (6.0 以上) */
    public static void setStatusBarLightMode(Activity activity) {
        // Below API 23 the light-status-bar flag does not exist, so the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // The light-status-bar flag only takes effect when the window draws the system bar
            // background itself, so the translucent flag is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // OR-ing into the current visibility keeps any UI flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setLightStatusBar(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setStatusBarLightMode(activity);
    }
}
