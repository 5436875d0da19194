/*
 * Declares view callbacks for water level data. WaterStation and RiverWaterStation lists arrive
 * through separate calls, and errors come as strings through onWaterStationFailure or
 * onItemClick2.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.RiverWaterStation;
import com.android.jietian.seaeasily.bean.WaterStation;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: WaterStationContract <br>
 * Description: 岸基详细页面->河道水文->水位信息
 */
public interface WaterStationContract {

    interface View2 extends Marker2 {
        void onWaterStationsLoaded(List<WaterStation> waterStations);
        void onRiverWaterStationsLoaded(List<RiverWaterStation> riStations);
        void onWaterStationFailure(String errorMessage);
        void onItemClick2(String errorMessage);
    }
}
