/*
 * Reads and writes typed values in one private SharedPreferences file named seachart_CONFIG
 * through the Context given at construction. getInstance builds a new wrapper on each call, so
 * instances share nothing except that file. Writers use commit, which writes synchronously on the
 * calling thread, and its success flag is ignored; readers fall back to -1, false, true or null
 * depending on the method.
 */
package com.android.jietian.seaeasily.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

/**
 * describe：配置文件操作帮助类
 */
public class ConfigPreferences {
    /**
     * May be null; most methods then do nothing or return a default instead of touching
     * preferences.
     */
    private Context context;

    public ConfigPreferences(Context context){
        this.context=context;
    }
    // //////////////////////////////////////////////////// 存储配置相关文件

    public static ConfigPreferences getInstance(Context context) {
        return new ConfigPreferences(context);
    }

    /**
     * 获取位置信息
     */
    public Location getLocation(String key) {
        Location location = null;


        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
            String gpsLocation= preferences.getString(key, null);
            // The value is stored as "latitude,longitude" and the first two comma-separated parts
            // are parsed, so a string without a comma or with a non-numeric part throws instead of
            // returning null.
            if(gpsLocation != null && !gpsLocation.equals("")){
                String[] array = gpsLocation.split(",");
                // An empty provider name is enough for a Location that only carries coordinates.
                location = new Location("");
                location.setLatitude(Double.valueOf(array[0]));
                location.setLongitude(Double.valueOf(array[1]));
                FileLogger.warn("etLocation", gpsLocation.toString());
            }

            // Null when the key is missing or its value is empty.
            return location;
        }
        return null;
    }
    /**
     * 存储string
     */
    public void saveString(String key, String data) {
        if (context != null || TextUtils.isEmpty(data)) {
            SharedPreferences preference = context.getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preference.edit();
            edit.putString(key, data);
            edit.commit();
        }
    }
    /**
     * 获取String
     */
    public String getString2(String key) {
        // Null both for a missing key and when context is null.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
            return preferences.getString(key, null);
        }
        return null;
    }


    /**
     * 存储long
     */
    public void saveLong(String key, long data) {
        if (context != null) {
            SharedPreferences preference = context.getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preference.edit();
            edit.putLong(key, data);
            edit.commit();
        }
    }
    /**
     * 存储boolean
     */
    public void saveBoolean(String key, boolean data) {
        if (context != null) {
            SharedPreferences preference = context.getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preference.edit();
            edit.putBoolean(key, data);
            edit.commit();
        }
    }

    /**
     * 获得Long
     */
    public long getLong2(String key) {
        // Returns 0 if context is null and -1 if the key is absent, so a stored 0 or -1 can't be
        // told apart from those cases.
        long result = 0;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
            result = preferences.getLong(key, -1);
        }
        return result;
    }

    /**
     * 获得Boolean
     */
    public boolean getBoolean2(String key) {
        // A missing key and a null context both give false.
        boolean result = false;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
            result = preferences.getBoolean(key, false);
        }
        return result;
    }
    /**
     * 获得Boolean，默认为true
     */
    public boolean getBooleanDefaultTrue(String key) {
        boolean result = true;
        // Reads the same file through AppContext.getInstance() rather than the stored context,
        // with no null check; MODE_PRIVATE is a static constant, so reading it through context
        // needs no instance.
        SharedPreferences preferences = AppContext.getInstance().getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
        result = preferences.getBoolean(key, true);
        return result;
    }

    /**
     * 存储int
     */
    public void saveInt(String key, int data) {
        if (context != null) {
            SharedPreferences preference = context.getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preference.edit();
            edit.putInt(key, data);
            edit.commit();
        }
    }

    /**
     * 获得int
     */
    public int getInt2(String key) {
        // Same defaults as getLong2: 0 without a context, -1 for a missing key.
        int result = 0;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
            result = preferences.getInt(key, -1);
        }
        return result;
    }

    /**
     * 删除
     */
    public void remove(String key) {
        if (context != null || TextUtils.isEmpty(key)) {
            SharedPreferences preferences = context.getSharedPreferences("seachart_CONFIG", context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }
    // //////////////////////////////////////////////////// 存储配置相关文件结束

}
