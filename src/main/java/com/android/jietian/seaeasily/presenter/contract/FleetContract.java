/*
 * Declares view callbacks for loading fleets and for adding, editing or deleting them. The loaded
 * list arrives as JFleet objects, and load, add, edit and delete each have their own error
 * callback.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.JFleet;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: FleetContract <br>
 * Description: 获取船队数据以及进行船队增删改
 */
public interface FleetContract {

    interface View2 extends Marker2 {
        void onFleetsLoaded(List<JFleet> fleets);
        void onFleetFailure(String errorMessage);
        void onItemClick2(String errorMessage);
        void onFleetAddError(String errorMessage);
        void onFleetEditError(String errorMessage);
        void onFleetDeleteError(String errorMessage);
    }
}
