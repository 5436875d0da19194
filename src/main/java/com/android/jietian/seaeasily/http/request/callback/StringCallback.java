/*
 * Hands the reply body back untouched, for calls such as the delete requests whose result needs no
 * parsing.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;

/**
 * 返回String
 */
public abstract class StringCallback implements Callback<String> {
    @Override
    public String translate(String s) throws JSONException {
        return s;
    }
}
