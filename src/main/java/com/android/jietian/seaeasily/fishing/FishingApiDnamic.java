/*
 * Implements both fishing requests by fetching JSON from ServerConfig.baseUrl plus an endpoint
 * path and parsing it with fastjson into FishingAreas or AreaForcastText. The parsed error_code
 * picks the callback: onSucceed, onTokenFail or onFailed. Transport failures pass their reason
 * straight to onFailed.
 */
package com.android.jietian.seaeasily.fishing;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.ui.seaarea.request.CommonRequest;
import com.android.jietian.seaeasily.ui.seaarea.request.OnHandleCallback;
import com.android.jietian.seaeasily.ui.seaarea.request.RequestCallback;
import com.android.jietian.seaeasily.util.FileLogger;

import java.io.File;
import java.util.Map;

public class FishingApiDnamic extends FishingApi {
    @Override
    public void getPlotData(Context context, Map<String, String> map, final OnHandleCallback onHandleCallback) {
        CommonRequest.getJson(ServerConfig.baseUrl + "weather/getFishingData1_0_0", context, map, new RequestCallback() {
            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onGetJson(String json) {
                // A null body triggers no callback at all, so the caller hears neither success nor
                // failure for this request.
                if (json != null) {
                    FileLogger.debug("sFishing", "渔区数据转换与回调");
                    FishingAreas fishingAreaDatas = JSON.parseObject(json, FishingAreas.class);
                    // error_code 0 means success and 90 means the token failed; any other code is
                    // reported as a failure.
                    if (fishingAreaDatas.getError_code() == 0) {
                        FileLogger.debug("sFishing", "回调海区数据:" + fishingAreaDatas.getResult());
                        onHandleCallback.onSucceed(fishingAreaDatas);
                    } else if (fishingAreaDatas.getError_code() == 90) {
                        onHandleCallback.onTokenFail();
                    } else {
                        // The numeric code is sent as text (error_code 5 arrives as "5") on the
                        // same channel as transport failure reasons.
                        onHandleCallback.onFailed(String.valueOf(fishingAreaDatas.getError_code()));
                    }
                }
            }

            @Override
            public void onFail(String reason) {
                onHandleCallback.onFailed(reason);
            }
        });
    }

    @Override
    public void getFishingTxtInfo(Context context, Map<String, String> map, final OnHandleCallback onhandle) {
        // Follows the same flow as getPlotData, with a different endpoint and parsing into
        // AreaForcastText.
        CommonRequest.getJson(ServerConfig.baseUrl + "weather/getFishingTxtInfo", context, map, new RequestCallback() {
            @Override
            public void onGetFile(File file) {

            }

            @Override
            public void onGetJson(String json) {
                if (json != null) {
                    FileLogger.debug("sFishing", "渔区文本数据转换与回调");
                    AreaForcastText areaForcastText = JSON.parseObject(json, AreaForcastText.class);
                    if (areaForcastText.getError_code() == 0) {
                        FileLogger.debug("sFishing", "回调文本：" + areaForcastText.getResult());
                        onhandle.onSucceed(areaForcastText);
                    } else if (areaForcastText.getError_code() == 90) {
                        onhandle.onTokenFail();
                    } else {
                        onhandle.onFailed(String.valueOf(areaForcastText.getError_code()));
                    }
                }
            }

            @Override
            public void onFail(String reason) {
                onhandle.onFailed(reason);
            }
        });
    }
}
