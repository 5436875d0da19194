/*
 * Converts dp and sp values to pixels and reads sizes of the screen, the status bar and views. The
 * DPI and status-bar methods take resources from AppContext, so AppContext.init must have run
 * before they are called.
 */
package com.android.jietian.seaeasily.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸与 dp/sp/px 换算
 */
public class DensityUtil {

    /** dp 转 px */
    public static int dpToPx(double dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, for example
        // 10dp at density 2.75 gives 27.5 + 0.5, which is 28. Negative values are truncated toward
        // zero instead.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(double dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dip2px(double dp, Context context) {
        return dpToPx(dp, context);
    }

    /** sp 转 px */
    public static int spToPx(float sp, float scaledDensity) {
        // Same rounding as dpToPx, but the caller supplies the scaled density, so the user's
        // font-size setting is whatever they pass in.
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static int sp2px(float sp, float scaledDensity) {
        return spToPx(sp, scaledDensity);
    }

    /** 按比例缩放字号 */
    public static int scaleTextSize(float textSize, float scale) {
        // For example, 14 scaled by 1.2 gives 16.8 + 0.5, which is 17.
        return (int) (textSize * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 测量 View 的宽度 (未布局时先 measure) */
    public static int getViewWidth(View view) {
        // An UNSPECIFIED spec lets the view report the size it wants regardless of its parent.
        // This also overwrites any measurement made by a previous layout pass.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    public static int getDensity() {
        return getDpi();
    }

    public static int getDpi() {
        // densityDpi is the bucket value, such as 480, not the scale factor used by dpToPx.
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    /** 状态栏高度 */
    public static int getStatusBarHeight() {
        Context context = AppContext.getContext();
        // Looks up the framework dimension by name. A result of 0 means it was not found, and the
        // height is then reported as 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
