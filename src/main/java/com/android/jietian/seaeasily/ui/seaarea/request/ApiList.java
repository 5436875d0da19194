/*
 * Maps API keys such as "WindApi" to the simple class names of their implementations, which
 * ApiFactory prefixes with this package and loads by reflection.
 */
package com.android.jietian.seaeasily.ui.seaarea.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口列表
 *
 */

public class ApiList {
    private static Map<String, String> map = new HashMap<String, String>();

    static {
        map.put("MenuApi", "MenuApiDynamic");
        map.put("WarningApi", "WarningApiDynamic");
        map.put("HarborApi", "HarborApiDynamic");
        map.put("TyphoonApi", "TyphoonApiDynamic");
        map.put("AppApi", "AppApiDynamic");
        map.put("AreaForecastApi", "AreaForecastApiDynamic");
        map.put("FishingApi", "FishingApiDnamic");
        map.put("CoastApi", "CoastApiDynamic");
        map.put("WindApi", "WindApiDynamic");
        map.put("NavigationNewsApi","NavigationNewsApiDynamic");
        //添加接口类
        map.put("NavigationNewsApi", "NavigationNewsApiDynamic");
    }

    //获取接口列表
    public static Map<String, String> getApiList() {
        // Returns the live static map, not a copy, so a put by any caller changes every later
        // lookup.
        return map;
    }
}
