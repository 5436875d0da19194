/*
 * Reads the ship-list reply directly into a ShipList with fastjson's parseObject; malformed text
 * raises JSONException from translate.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.ShipList;

public abstract class ShipListCallback implements Callback<ShipList> {
    @Override
    public ShipList translate(String s) throws JSONException {
        return JSON.parseObject(s, ShipList.class);
    }
}
