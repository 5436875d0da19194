/*
 * Declares view callbacks for flow data. The RiverSdInfo list and the RiverSdLevelResult arrive
 * through separate calls, and failures come as strings through onRiverSdFailure or onItemClick2.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.RiverSdInfo;
import com.android.jietian.seaeasily.bean.RiverSdLevelResult;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: RiverSdContract <br>
 * Description: 岸基详细页面->河道水文->水流信息
 */
public interface RiverSdContract {

    interface View2 extends Marker2 {
        void onRiverSdInfosLoaded(List<RiverSdInfo> riverSdInfos);
        void onRiverSdLevelLoaded(RiverSdLevelResult riverSdLevelResult);
        void onRiverSdFailure(String errorMessage);
        void onItemClick2(String errorMessage);
    }
}
