/*
 * Writes the raw reply to the file log under the tag "sSosNet" before parsing it into SosMyRescue
 * with fastjson, so the text is logged even when parsing then throws JSONException.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.SosMyRescue;
import com.android.jietian.seaeasily.util.FileLogger;

public abstract class SosMyRescueCallback implements Callback<SosMyRescue> {
    @Override
    public SosMyRescue translate(String s) throws JSONException {
        FileLogger.debug("sSosNet", "获取未完成的求救或者救援信息:" + s);
        return JSON.parseObject(s, SosMyRescue.class);
    }
}
