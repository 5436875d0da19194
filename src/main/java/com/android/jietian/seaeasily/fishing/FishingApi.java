/*
 * Declares the two fishing requests, plot data and text info, each taking its parameters as a
 * string map and reporting through an OnHandleCallback; FishingApiDnamic implements both.
 */
package com.android.jietian.seaeasily.fishing;

import android.content.Context;

import com.android.jietian.seaeasily.ui.seaarea.request.BaseApi;
import com.android.jietian.seaeasily.ui.seaarea.request.OnHandleCallback;

import java.util.Map;

public abstract class FishingApi extends BaseApi{

    public abstract void getPlotData(Context context, Map<String, String> map, OnHandleCallback onHandle);

    public abstract void getFishingTxtInfo(Context context, Map<String, String> map, OnHandleCallback onhandle);

}
