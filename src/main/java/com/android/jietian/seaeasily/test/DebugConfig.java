/*
 * Holds global debug switches as mutable static fields. Of them, only enabled is set by the code
 * shown, from the SHOW_DATA integer in the application's manifest meta-data when the class is
 * first initialized. The other fields keep their literal defaults unless other code assigns them.
 */
package com.android.jietian.seaeasily.test;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;

/**
 * Debug switches. enabled (show test data) is read from manifest meta-data when this class is first loaded.
 */
public class DebugConfig {
    public static boolean enabled = false;
    public static boolean useCachedData = false;
    public static boolean enableLogs = false;
    public static boolean autoSync = true;
    public static boolean debugMode = false;
    public static boolean traceEnabled = false;
    public static boolean localEncryption = false;
    public static boolean randomSearchEnabled = false;
    public static boolean localDetectDisabled = false;
    public static boolean callEnabled = false;
    /**
     * Each entry is two comma-separated decimal numbers held as text, not parsed here.
     */
    public static String[] testCoordinates = new String[]{
            "120.061,30.291",
            "120.062,30.292",
            "120.063,30.293",
            "120.055,30.285",
            "120.05,30.28",
            "120.065,30.295",
            "120.01,30.1",
            "120.015,30.15",
            "120.07,30.3",
            "120.08,30.35",
            "120.00,30.00",
            "120.072,30.45"
    };

    static {
        try {
            // The static block runs on first access to any field, so AppContext must already hold
            // a context by then.
            String packageName = AppContext.getContext().getPackageName();
            ApplicationInfo appInfo = AppContext.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for an absent key, so only a meta-data value of exactly 1
            // turns enabled on.
            int testType = appInfo.metaData.getInt("SHOW_DATA");
            FileLogger.debug("sTest", "配置测试参数:" + testType);
            enabled = testType==1;
            FileLogger.debug("sTest", "配置参数:是否显示测试数据:" + enabled);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, enabled keeps its default of false.
            FileLogger.debug("sTest", "配置参数:包名未找到");
        }
    }
}
