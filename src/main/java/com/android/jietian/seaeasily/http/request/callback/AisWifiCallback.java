/*
 * Parses the reply text into an AisWifi object with fastjson's JSON.parseObject; text that is not
 * valid JSON for it raises JSONException.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.AisWifi;

public abstract class AisWifiCallback implements Callback<AisWifi> {
    @Override
    public AisWifi translate(String s) throws JSONException {
        return JSON.parseObject(s, AisWifi.class);
    }
}
