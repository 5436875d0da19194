/*
 * Maps the point detail reply, requested by StoreRequest.detailPoint, onto a PointDetail via
 * JSON.parseObject; unparsable text throws fastjson's JSONException.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.PointDetail;

public abstract class PointDetailCallback implements Callback<PointDetail> {
    @Override
    public PointDetail translate(String s) throws JSONException {
        return JSON.parseObject(s, PointDetail.class);
    }
}
