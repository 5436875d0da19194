/*
 * Creates API implementation objects by reflection and keeps them in one static map, so a later
 * lookup with the same key reuses the stored object. The string overload turns a key into a simple
 * class name through ApiList and loads that class from this package; the class overload
 * instantiates the given class itself and stores it under its fully qualified name.
 */
package com.android.jietian.seaeasily.ui.seaarea.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口工厂类
 *
 */

public class ApiFactory {

    /**
     * Shared by both overloads, so string keys and class names sit in the same map.
     */
    private static Map<String, BaseApi> apiMap = new HashMap<>();

    /**
     * 获取接口
     *
     * @param key 传入key
     * @return 返回对应接口
     */
    public static BaseApi getApi(String key) {

        BaseApi baseApi = null;

        String className;

        // An unknown key yields a class name ending in "null"; forName then throws, the exception
        // is printed and null is returned.
        className = "com.android.jietian.seaeasily.ui.seaarea.request." + ApiList.getApiList().get(key);


        if (apiMap.get(key) != null) {
            baseApi = apiMap.get(key);
        } else {
            try {
                baseApi = (BaseApi) Class.forName(className).newInstance();
                apiMap.put(key, baseApi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return baseApi;
    }

    //返回接口
    public static<T> T getApi(Class<T> clz){
        T baseApi = null;

        String className="com.android.jietian.seaeasily.ui.seaarea.request." + ApiList.getApiList().get(clz);


        if (apiMap.get(clz.getName()) != null) {
            baseApi = (T) apiMap.get(clz.getName());
        } else {
            try {
                apiMap.put(clz.getName(),(BaseApi) clz.newInstance());

                baseApi = clz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return baseApi;
    }
}
