package com.android.jietian.seaeasily.ui.seaarea.request;

import android.content.Context;

import java.util.Map;

/**
 * 天气图接口类
 */

public abstract class AreaForecastApi extends BaseApi {
    /**
     * 获取渔文预报文本
     */
    public abstract void getAreaTxtInfo(Context context, Map<String, String> params, OnHandleCallback callback);

    /**
     * 获取点标注数据
     */
    public abstract void getPlotData(Context context, Map<String, String> params, OnHandleCallback callback);
}
