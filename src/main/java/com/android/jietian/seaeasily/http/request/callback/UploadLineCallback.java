/*
 * Parses the reply to StoreRequest.saveLine into an UploadLine with JSON.parseObject; unparsable
 * text ends in fastjson's JSONException.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.UploadLine;

/**
 * 上传航线回调
 */
public abstract class UploadLineCallback implements Callback<UploadLine> {
    @Override
    public UploadLine translate(String s) throws JSONException {
        return JSON.parseObject(s, UploadLine.class);
    }
}
