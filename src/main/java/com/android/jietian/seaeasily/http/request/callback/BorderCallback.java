/*
 * Converts the border reply text into a JBorderResult through JSON.parseObject, letting a fastjson
 * JSONException propagate when the text cannot be parsed.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.JBorderResult;

public abstract class BorderCallback implements Callback<JBorderResult> {
    @Override
    public JBorderResult translate(String s) throws JSONException {
        return JSON.parseObject(s, JBorderResult.class);
    }
}
