/*
 * Fetches the sea-area plot data and the fishing forecast and weather chart text through
 * CommonRequest.getJson, parses each whole response into a bean, and routes the result by the
 * bean's error_code to onSucceed, onTokenFail or onFailed. FileLogger entries under the "sMap" tag
 * record the times of request start, response and parsing, so the duration of each call can be
 * read from the log.
 */
package com.android.jietian.seaeasily.ui.seaarea.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.ui.seaarea.bean.AreaForcastText;
import com.android.jietian.seaeasily.ui.seaarea.bean.SeaAreas;
import com.android.jietian.seaeasily.util.FileLogger;

import java.io.File;
import java.util.Map;

/**
 * 天气接口实现
 */

public class AreaForecastApiDynamic extends AreaForecastApi {
    @Override
    public void getPlotData(Context context, Map<String, String> params, final OnHandleCallback callback) {
        // Logged before the request so that the gap to the response entry below gives the
        // round-trip time.
        FileLogger.debug("sMap", "开始获取文本数据:" + System.currentTimeMillis());
        CommonRequest.getJson(ServerConfig.baseUrl + "weather/getFishingData1_0_0", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {
                // A null body calls nothing back.
                if (json != null) {
                    FileLogger.debug("sMap", "获取文本数据成功返回:" + System.currentTimeMillis());
                    // The whole body maps to SeaAreas; a missing error_code is reported as a
                    // failure.
                    SeaAreas seaAreas = JSON.parseObject(json, SeaAreas.class);
                    // "0" is delivered as success, "90" as token expiry; other codes are
                    // reported as failure.
                    if ("0".equals(seaAreas.getError_code())) {
                        callback.onSucceed(seaAreas);
                    } else if ("90".equals(seaAreas.getError_code())) {
                        callback.onTokenFail();
                    } else {
                        // String.valueOf turns a missing code into the text "null", so onFailed
                        // gets a non-null message here.
                        callback.onFailed(String.valueOf(seaAreas.getError_code()));
                    }
                }
            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                // Transport errors and the offline "network unavailable" text pass through
                // unchanged.
                callback.onFailed(error);
            }
        });
    }

    /**
     * 获取渔文预报和气象图文本
     */
    @Override
    public void getAreaTxtInfo(Context context, Map<String, String> params, final OnHandleCallback callback) {
        FileLogger.debug("sMap", "开始获取文本数据:" + System.currentTimeMillis());
        CommonRequest.getJson(ServerConfig.baseUrl + "weather/getFishingTxtInfo", context, params, new RequestCallback() {
            @Override
            public void onGetJson(String json) {
                // Logged before the null check, so this entry appears even when the body is null.
                FileLogger.debug("sMap", "获取文本数据成功:" + System.currentTimeMillis());
                if (json != null) {
                    // Maps the whole body onto AreaForcastText, and that bean is what onSucceed
                    // receives, error_code included.
                    AreaForcastText areaForcastText = JSON.parseObject(json, AreaForcastText.class);
                    FileLogger.debug("sMap", "获取文本数据JSON转换成功:" + System.currentTimeMillis());
                    if ("0".equals(areaForcastText.getError_code())) {
                        callback.onSucceed(areaForcastText);
                    } else if ("90".equals(areaForcastText.getError_code())) {
                        callback.onTokenFail();
                    } else {
                        // Unlike getBaseData, the server's code itself becomes the failure
                        // message, e.g. a code of 5 arrives as "5".
                        callback.onFailed(String.valueOf(areaForcastText.getError_code()));
                    }
                }
            }

            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }
}
