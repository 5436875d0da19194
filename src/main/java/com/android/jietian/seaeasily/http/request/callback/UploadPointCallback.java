/*
 * Turns the reply to StoreRequest.savePoint into an UploadPoint through fastjson, letting
 * JSONException propagate when the text is not valid.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.UploadPoint;

public abstract class UploadPointCallback implements Callback<UploadPoint> {
    @Override
    public UploadPoint translate(String s) throws JSONException {
        return JSON.parseObject(s, UploadPoint.class);
    }
}
