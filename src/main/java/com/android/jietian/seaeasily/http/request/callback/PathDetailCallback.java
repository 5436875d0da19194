/*
 * Turns one route's detail reply into a PathDetail with fastjson, used by StoreRequest.detailLine;
 * malformed text surfaces as JSONException from translate.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.PathDetail;

public abstract class PathDetailCallback implements Callback<PathDetail> {
    @Override
    public PathDetail translate(String s) throws JSONException {
        return JSON.parseObject(s, PathDetail.class);
    }
}
