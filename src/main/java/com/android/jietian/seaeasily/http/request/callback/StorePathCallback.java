/*
 * Expects the reply to be a bare JSON array and maps it straight to a list of StorePath with
 * fastjson, unlike PathListCallback, which unpacks nested path strings.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.StorePath;

import java.util.List;

public abstract class StorePathCallback implements Callback<List<StorePath>> {
    @Override
    public List<StorePath> translate(String s) throws JSONException {
        return JSON.parseArray(s, StorePath.class);
    }
}
