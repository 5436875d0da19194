/*
 * Loads the locally stored collections of routes, tracks, points and ships, and hands each result
 * set to the View2 view in one call per method. Routes and tracks are read by listing ids from a
 * RouteStore and then querying each id's points. An entry is kept only when its first point is
 * marked as collected. Points come from a full SearchPointDao load filtered by collection value,
 * while ships are passed through unfiltered. Every method writes TestDataCache start and finish
 * records that share one start timestamp, but only while DebugConfig.enabled is set.
 */
package com.android.jietian.seaeasily.presenter;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.bean.TrackPoint;
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.SearchShipDao;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.TrackRouteContract;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地收藏的航线、轨迹、点和船舶查询
 */
public class CollectionPresenter extends BasePresenter<TrackRouteContract.View2> {

    /**
     * Description：查询收藏的本地路线
     */
    public void queryRouteCollections(RouteStore maritemeStore) {
        // The same start value goes into both the start and the finish record of this operation.
        final long start = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startOperation(token, start, "db://route_collection", "", "查询本地收藏的所有航线");
        }

        // A null or empty id list skips the loop, and the view still receives an empty map, never
        // null.
        List<String> keys = maritemeStore.listRouteIds();
        Map<String, List<RoutePoint>> routes = new HashMap<>();
        if (keys != null && keys.size() > 0) {
            for (int i = 0; i < keys.size(); i++) {
                List<RoutePoint> points = maritemeStore.queryRoutePoints(keys.get(i));
                if (points == null || points.size() == 0) {
                    continue;
                } else {
                    // The first point's collection value decides for the whole route, and a value
                    // of 0 drops it. Example: for ids a, b and c, where a has no points, b starts
                    // with 0 and c starts with 1, the map holds only c.
                    if (points.get(0).getCollection() == 0) {
                        continue;
                    }
                }
                // HashMap keeps no order, so the view cannot rely on the store's listing order. A
                // repeated id keeps only the last put.
                routes.put(keys.get(i), points);
            }
        }
        // The view is notified before the debug finish record is written, so a callback that
        // throws also skips that record.
        view.onRoutesLoaded(routes);

        if (DebugConfig.enabled) {
            TestDataCache.finishOperation(token, start, "db://route_collection", JSON.toJSONString(routes), "本地收藏航线数量:" + routes.size());
        }
    }

    /**
     * Description：查询收藏的本地轨迹
     */
    public void queryTrackCollections(RouteStore maritemeStore) {
        final long start = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startOperation(token, start, "db://track_collection", "", "查询本地收藏的所有轨迹");
        }

        // Uses the same filtering as queryRouteCollections, applied to track ids and TrackPoint
        // lists.
        List<String> keys = maritemeStore.listTrackIds();
        Map<String, List<TrackPoint>> tracks = new HashMap<>();
        if (keys != null && keys.size() > 0) {
            for (int i = 0; i < keys.size(); i++) {
                List<TrackPoint> points = maritemeStore.queryTrackPoints(keys.get(i));
                if (points == null || points.size() == 0) {
                    continue;
                } else {
                    if (points.get(0).getCollection() == 0) {
                        continue;
                    }
                }
                tracks.put(keys.get(i), points);
            }
        }
        view.onTracksLoaded(tracks);

        if (DebugConfig.enabled) {
            TestDataCache.finishOperation(token, start, "db://track_collection", JSON.toJSONString(tracks), "本地收藏轨迹数量:" + tracks.size());
        }
    }

    /**
     * Description：获取收藏的点集合
     */
    public void querySearchPoints(SearchPointDao searchPointDao) {
        final long start = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startOperation(token, start, "db://search_point", "", "查询本地收藏的所有点");
        }

        // A null load reaches the view as null, while an empty load becomes an empty filtered
        // list. onSearchPointsLoaded must handle both.
        List<SearchPoint> points = searchPointDao.loadAll();
        if (points != null) {
            List<SearchPoint> collectionPoints = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                // Only collection values 1 and 2 are kept. A value of 0, or any other value, is
                // dropped.
                if (points.get(i).getCollection() == 1 || points.get(i).getCollection() == 2) {
                    collectionPoints.add(points.get(i));
                }
            }
            view.onSearchPointsLoaded(collectionPoints);

            if (DebugConfig.enabled) {
                TestDataCache.finishOperation(token, start, "db://search_point", JSON.toJSONString(collectionPoints), "本地收藏点数量:" + collectionPoints.size());
            }
        } else {
            view.onSearchPointsLoaded(null);

            if (DebugConfig.enabled) {
                TestDataCache.finishOperation(token, start, "db://search_point", null, "本地收藏点为空");
            }
        }
    }

    /**
     * Description：获取收藏船集合
     */
    public void queryShipCollections(SearchShipDao searchShipDao) {
        final long start = System.currentTimeMillis();
        if (DebugConfig.enabled) {
            TestDataCache.startOperation(token, start, "db://search_ship", "", "查询本地收藏的所有船舶");
        }

        // This is a raw List. Ships get no collection-value filtering, and a null load reaches the
        // view as null.
        List collectionShips = searchShipDao.loadAll();
        if (collectionShips != null) {
            view.onSearchShipsLoaded(collectionShips);

            if (DebugConfig.enabled) {
                TestDataCache.finishOperation(token, start, "db://search_ship", JSON.toJSONString(collectionShips), "本地收藏船数量:" + collectionShips.size());
            }
        } else {
            view.onSearchShipsLoaded(null);

            if (DebugConfig.enabled) {
                TestDataCache.finishOperation(token, start, "db://search_ship", null, "本地收藏船舶为空");
            }
        }

    }

}
