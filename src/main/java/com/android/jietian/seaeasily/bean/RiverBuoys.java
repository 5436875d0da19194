/*
 * Wraps a list of RiverBuoy under buoys; the list is null until set and is kept exactly as passed.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

public class RiverBuoys {
    private List<RiverBuoy> buoys;

    public List<RiverBuoy> getBuoys() {
        return buoys;
    }

    public void setBuoys(List<RiverBuoy> buoys) {
        this.buoys = buoys;
    }
}
