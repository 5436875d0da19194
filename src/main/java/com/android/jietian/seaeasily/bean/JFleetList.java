/*
 * Holds one list of JFleet as fleetGroupList; the getter returns the same list the setter stored.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

public class JFleetList {
    private List<JFleet> fleetGroupList;

    public List<JFleet> getFleetGroupList() {
        return fleetGroupList;
    }

    public void setFleetGroupList(List<JFleet> fleetGroupList) {
        this.fleetGroupList = fleetGroupList;
    }
}
