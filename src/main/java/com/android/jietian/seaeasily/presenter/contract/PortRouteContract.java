/*
 * Declares view callbacks for port route lookup: the PortCity list, the PortRouteBean result, a
 * route failure message and a general error string. Cities and the route arrive through separate
 * calls.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.PortCity;
import com.android.jietian.seaeasily.bean.PortRouteBean;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: PortRouteContract <br>
 * Description: 港口查询航路航线
 */
public interface PortRouteContract {

    interface View2 extends Marker2 {

        void onPortCitiesLoaded(List<PortCity> portCities);
        void onPortRouteLoaded(PortRouteBean portRouteBean);
        void onPortRouteFailure(String errorMessage);
        void onItemClick2(String errorMessage);
    }
}
