/*
 * Reads values from the running app's own package through the PackageManager of the context that
 * AppContext holds. Each method catches NameNotFoundException, prints it and returns its default
 * instead of throwing.
 */
package com.android.jietian.seaeasily.test;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.jietian.seaeasily.util.AppContext;

/**
 * 应用信息工具类
 */
public class AppInfoUtils {

    /**
     * 获取应用的元数据信息
     */
    public static String getMetaData(String key) {
        // Stays null if there is no package manager, the application has no meta-data bundle, or
        // the key is absent from it.
        String meta = null;
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            if (packageManager != null) {
                ApplicationInfo ai = packageManager.getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    meta = ai.metaData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return meta;
    }

    /**
     * 获取应用的版本号
     */
    public static int getVersionCode() {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        // Returned as -1 when the package lookup fails.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
