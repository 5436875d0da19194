/*
 * Wraps a list of PortCity under harbours; the list is null until set and is kept exactly as
 * passed.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

public class PortBean {
    private List<PortCity> harbours;

    public List<PortCity> getHarbours() {
        return harbours;
    }

    public void setHarbours(List<PortCity> harbours) {
        this.harbours = harbours;
    }
}
