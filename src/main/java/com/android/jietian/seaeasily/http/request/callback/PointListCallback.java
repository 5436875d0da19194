/*
 * Parses the point-list reply straight into a PointList with fastjson, with none of the manual
 * rebuilding PathListCallback does.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.PointList;

public abstract class PointListCallback implements Callback<PointList> {
    @Override
    public PointList translate(String s) throws JSONException {
        return JSON.parseObject(s, PointList.class);
    }
}
