/*
 * Decodes the reply to StoreRequest.saveShip into an UploadShip with JSON.parseObject; malformed
 * JSON raises JSONException from translate.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.UploadShip;

public abstract class UploadShipCallback implements Callback<UploadShip> {
    @Override
    public UploadShip translate(String s) throws JSONException {
        return JSON.parseObject(s, UploadShip.class);
    }
}
