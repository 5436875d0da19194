/*
 * Loads the server base URL and the AIS device address and port once, from the application's
 * manifest meta-data, when the class is first used. AppContext must already hold a context at that
 * point. If the package lookup fails, the fields keep their defaults of "" and 0.
 */
package com.android.jietian.seaeasily.http;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;

public class ServerConfig {

    /**
     * 服务器地址，读取自清单元数据 SERVER_BASE
     */
    public static String baseUrl = "";

    /**
     * Starts equal to baseUrl after loading, which gives a second copy of the manifest value.
     */
    public static String cachedBaseUrl = "";

    /**
     * 船载AIS设备默认地址，读取自清单元数据 AIS_BOX_IP、AIS_BOX_PORT
     */
    public static String aisIp = "";

    public static int aisPort;

    static {
        try {
            String pkgName = AppContext.getContext().getPackageName();
            Bundle metaData = AppContext
                    .getContext()
                    .getPackageManager()
                    .getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData;
            baseUrl = metaData.getString("SERVER_BASE");
            aisIp = metaData.getString("AIS_BOX_IP");
            // Bundle.getInt returns 0 when the AIS_BOX_PORT key is absent.
            aisPort = metaData.getInt("AIS_BOX_PORT");
            cachedBaseUrl = baseUrl;
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.debug("sMap", "包名未找到");
        }
    }
}
