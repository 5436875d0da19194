/*
 * Keeps one lazily built instance that captures the display density and the screen width and
 * height in pixels when it is first created, and offers a static step function that maps a
 * distance to a zoom level from 6 down to 1.
 */
package com.android.jietian.seaeasily.database;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.DensityUtil;

public class MapScaleHelper {
    private static volatile MapScaleHelper instance;
    private int density;
    private int screenWidth;
    private int screenHeight;
    public static MapScaleHelper getInstance(){
        if (instance==null){
            synchronized (MapScaleHelper.class){
                if (instance==null){
                    instance=new MapScaleHelper();
                }
            }
        }
        return instance;
    }
    private MapScaleHelper(){
        density=DensityUtil.getDensity();
        //屏幕像素
        screenWidth= DensityUtil.getScreenWidth(AppContext.getContext());
        screenHeight=DensityUtil.getScreenHeight(AppContext.getContext());
    }

    /**
     * Larger distances give lower levels, and each boundary is inclusive: 10000 gives 6, 10001
     * gives 5, 50000 gives 5, and anything above 100000000 gives 1.
     */
    public static int distanceToZoomLevel(float distance){
        int value;
        if (distance<=10000){
            value=6;
        }else if (distance<=100000){
            value=5;
        }else if (distance<=1000000) {
            value=4;
        }else if (distance<=10000000) {
            value=3;
        }else if (distance<=100000000){
            value=2;
        }else {
            value=1;
        }
        return value;
    }
}
