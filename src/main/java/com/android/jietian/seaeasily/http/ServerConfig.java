package com.android.jietian.seaeasily.http;

import android.content.pm.PackageManager;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;

public class ServerConfig {

    /**
     * 服务器地址，读取自清单元数据 SERVER_BASE
     */
    public static String baseUrl = "";

    public static String cachedBaseUrl = "";

    static {
        try {
            String pkgName = AppContext.getContext().getPackageName();
            baseUrl = AppContext
                    .getContext()
                    .getPackageManager()
                    .getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData
                    .getString("SERVER_BASE");
            cachedBaseUrl = baseUrl;
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.debug("sMap", "包名未找到");
        }
    }
}
