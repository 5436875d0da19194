/*
 * Declares the view callbacks for collection history: search points, searched ships, routes and
 * tracks. No error callback is declared, so only results arrive here.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.bean.TrackPoint;
import com.android.jietian.seaeasily.ui.Marker2;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchShip;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Class: RouteTrackContract <br>
 * Description: 采集key获取、轨迹航线查询
 */
public interface RouteTrackContract {

    interface View2 extends Marker2 {
        void onSearchPointsLoaded(List<SearchPoint> searchPoints);
        /**
         * Routes and tracks arrive as a LinkedHashMap, which keeps its keys in insertion order.
         * Each key maps to its own list of points.
         */
        void onRoutesLoaded(LinkedHashMap<String, List<RoutePoint>> routePointsMap);
        void onTracksLoaded(LinkedHashMap<String, List<TrackPoint>> trackPointsMap);
        void onSearchShipsLoaded(List<SearchShip> searchShips);
    }
}
