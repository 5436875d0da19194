/*
 * Places a colored View over the status-bar area of an activity's decor view. The view is added
 * hidden in the constructor, and setStatusBarTintEnabled and setStatusBarTintColor then show it
 * and set its color.
 */
package com.android.jietian.seaeasily.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏 (FLAG_TRANSLUCENT_STATUS) 下在状态栏位置铺一块着色的 View
 */
public class SystemBarTintManager {
    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight());
        // The decor view is a FrameLayout, so these layout params and TOP gravity place the strip
        // over the status bar.
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }
}
