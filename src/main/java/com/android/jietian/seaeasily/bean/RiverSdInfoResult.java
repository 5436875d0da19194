/*
 * Wraps a list of RiverSdInfo under sdInfos; the list is null until set, and the setter keeps the
 * list it receives.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

public class RiverSdInfoResult {
   private List<RiverSdInfo> sdInfos;

    public List<RiverSdInfo> getSdInfos() {
        return sdInfos;
    }

    public void setSdInfos(List<RiverSdInfo> sdInfos) {
        this.sdInfos = sdInfos;
    }
}
