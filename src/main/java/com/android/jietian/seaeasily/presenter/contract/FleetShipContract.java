/*
 * Declares view callbacks for the ships of a fleet: the JFleetShip list once loaded, plus separate
 * error callbacks for loading, adding, editing and deleting, so a view can tell which action
 * failed.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.JFleetShip;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: FleetShipContract <br>
 * Description: 获取船队船只数据以及进行船队船只增删改
 */
public interface FleetShipContract {

    interface View2 extends Marker2 {
        void onFleetShipsLoaded(List<JFleetShip> fleetShips);
        void onFleetShipFailure(String errorMessage);
        void onItemClick2(String errorMessage);
        void onFleetShipAddError(String errorMessage);
        void onFleetShipEditError(String errorMessage);
        void onFleetShipDeleteError(String errorMessage);
    }
}
