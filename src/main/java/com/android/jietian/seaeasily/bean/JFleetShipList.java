/*
 * Holds one list of JFleetShip as fleetShips; the getter returns the same list the setter stored.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

public class JFleetShipList {
    private List<JFleetShip> fleetShips;

    public List<JFleetShip> getFleetShips() {
        return fleetShips;
    }

    public void setFleetShips(List<JFleetShip> fleetShips) {
        this.fleetShips = fleetShips;
    }
}
