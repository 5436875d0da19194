/*
 * Parses the SOS signal reply into a SosSignalList with fastjson's JSON.parseObject; text that
 * does not fit raises JSONException.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.SosSignalList;

public abstract class SosSignalCallback implements Callback<SosSignalList> {
    @Override
    public SosSignalList translate(String s) throws JSONException {
        return JSON.parseObject(s, SosSignalList.class);
    }
}
