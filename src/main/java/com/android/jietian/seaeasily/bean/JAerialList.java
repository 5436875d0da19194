/*
 * Wraps one list of JAerialItem as aisWifi; the getter returns the stored reference unchanged.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

public class JAerialList {
    private List<JAerialItem> aisWifi;

    public List<JAerialItem> getAisWifi() {
        return aisWifi;
    }

    public void setAisWifi(List<JAerialItem> aisWifi) {
        this.aisWifi = aisWifi;
    }
}
