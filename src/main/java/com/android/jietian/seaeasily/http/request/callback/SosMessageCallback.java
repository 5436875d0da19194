/*
 * Converts the SOS message reply into a SosMessageList with JSON.parseObject, passing any fastjson
 * JSONException from bad text up to the caller.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.SosMessageList;

public abstract class SosMessageCallback implements Callback<SosMessageList> {
    @Override
    public SosMessageList translate(String s) throws JSONException {
        return JSON.parseObject(s, SosMessageList.class);
    }
}
