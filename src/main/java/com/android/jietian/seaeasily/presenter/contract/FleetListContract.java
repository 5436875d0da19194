/*
 * Declares the view callbacks for the fleet list: the JFleet list once loaded, or an error message
 * as text.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.JFleet;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: FleetListContract <br>
 * Description: 获取船队列表
 */
public interface FleetListContract {

    interface View2 extends Marker2 {
        void onFleetListLoaded(List<JFleet> fleets);
        void onItemClick2(String errorMessage);
    }
}
