/*
 * Decodes a ship's detail reply, fetched by StoreRequest.detailShip, into a ShipDetail using
 * JSON.parseObject; bad JSON ends in JSONException.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.ShipDetail;

public abstract class ShipDetailCallback implements Callback<ShipDetail> {
    @Override
    public ShipDetail translate(String s) throws JSONException {
        return JSON.parseObject(s, ShipDetail.class);
    }
}
