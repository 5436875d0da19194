/*
 * Declares view callbacks for collection history. Routes and tracks arrive as maps from a string
 * key to point lists, and search points and ships as plain lists. No error callback is declared.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.bean.TrackPoint;
import com.android.jietian.seaeasily.ui.Marker2;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchShip;

import java.util.List;
import java.util.Map;

/**
 * Class: TrackRouteContract <br>
 * Description: 采集历史数据
 */
public interface TrackRouteContract {

    interface View2 extends Marker2 {
        /**
         * Unlike RouteTrackContract, the map type here is a plain Map, so the signature promises
         * no key order.
         */
        void onRoutesLoaded(Map<String, List<RoutePoint>> routePoints);
        void onSearchPointsLoaded(List<SearchPoint> searchPoints);
        void onTracksLoaded(Map<String, List<TrackPoint>> trackPoints);
        void onSearchShipsLoaded(List<SearchShip> searchShips);
    }
}
