/*
 * Reads locally stored history (searched points, searched ships, saved routes and recorded tracks)
 * from the DAO passed to each method, and hands the results to the view on the calling thread.
 * Points and tracks are filtered by their collection value, and routes and tracks are grouped per
 * id in the order the DAO lists them. In debug mode each query is logged to TestDataCache with its
 * JSON result and a count.
 */
package com.android.jietian.seaeasily.presenter;

import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.bean.TrackPoint;
import com.android.jietian.seaeasily.database.RouteHistoryDao;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.SearchShipDao;
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.RouteTrackContract;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *     本地历史记录的presenter*/
public class HistoryPresenter extends BasePresenter<RouteTrackContract.View2> {
	/**
	 * 获取搜索点的历史*/
	public void loadLocalSearchPoints(SearchPointDao searchPointDao) {
		long startTime = System.currentTimeMillis();
		// Logged under the presenter's token field with startTime as key, matching the
		// finishOperation call below. Finish runs after the view callback, so the recorded time
		// includes the view's work.
		if (DebugConfig.enabled) TestDataCache.startOperation(token, startTime, "db://search_point", "", "查询本地历史的所有点");
		List<SearchPoint> points = searchPointDao.loadAll();
		if (points != null) {
			List<SearchPoint> resultList = new ArrayList<>();
			for (int i = 0; i < points.size(); i++) {
				// Keeps points whose collection is 0 or 2; any other value, such as 1, is left out
				// of the history list.
				if (points.get(i).getCollection() == 0 || points.get(i).getCollection() == 2)
					resultList.add(points.get(i));
			}
			view.onSearchPointsLoaded(resultList);
			if (DebugConfig.enabled) TestDataCache.finishOperation(token, startTime, "db://search_point", com.alibaba.fastjson.JSON.toJSONString(resultList), "本地历史点数量:" + resultList.size());
		} else {
			// A null DAO result is passed on as null, so the view must handle both null and an
			// empty list.
			view.onSearchPointsLoaded((List<SearchPoint>) null);
			if (DebugConfig.enabled) TestDataCache.finishOperation(token, startTime, "db://search_point", null, "本地历史点为空");
		}
	}

	/**
	 * 获取搜索船只的历史*/
	public void loadLocalShips(SearchShipDao searchShipDao) {
		long startTime = System.currentTimeMillis();
		if (DebugConfig.enabled) TestDataCache.startOperation(token, startTime, "db://search_ship", "", "查询本地历史的所有船舶");
		// Unlike search points, ships are handed to the view without any filtering.
		List ships = searchShipDao.loadHistory();
		if (ships != null) {
			view.onSearchShipsLoaded(ships);
			if (DebugConfig.enabled) TestDataCache.finishOperation(token, startTime, "db://search_ship", com.alibaba.fastjson.JSON.toJSONString(ships), "本地历史船数量:" + ships.size());
		} else {
			view.onSearchShipsLoaded((List) null);
			if (DebugConfig.enabled) TestDataCache.finishOperation(token, startTime, "db://search_ship", null, "本地历史船舶为空");
		}
	}

	/**
	 * 获取所有的历史航线*/
	public void loadLocalRouteHistory(RouteHistoryDao routeHistoryDao) {
		long startTime = System.currentTimeMillis();
		if (DebugConfig.enabled) TestDataCache.startOperation(token, startTime, "db://route_history", "", "查询本地历史的所有航线");
		List<String> routeIds = routeHistoryDao.listRouteIds();
		// LinkedHashMap keeps the order of routeIds from the DAO, so the view sees routes in that
		// order.
		LinkedHashMap<String, List<RoutePoint>> routes = new LinkedHashMap<>();
		if (routeIds != null && routeIds.size() > 0) {
			for (int i = 0; i < routeIds.size(); i++) {
				// One query per route id, so ten saved routes mean eleven DAO calls in all.
				List routePoints = routeHistoryDao.queryRoutePoints(routeIds.get(i));
				// Routes with no points are dropped rather than shown as empty entries.
				if (routePoints != null && routePoints.size() != 0)
					routes.put(routeIds.get(i), routePoints);
			}
		}
		// The view always gets a map here, which is empty when there are no ids but never null.
		view.onRoutesLoaded(routes);
		if (DebugConfig.enabled) TestDataCache.finishOperation(token, startTime, "db://route_history", com.alibaba.fastjson.JSON.toJSONString(routes), "本地历史航线数量:" + routes.size());
	}

	/**
	 * 获取所有的历史轨迹*/
	public void loadLocalTrackHistory(RouteStore trackPointDao) {
		long startTime = System.currentTimeMillis();
		if (DebugConfig.enabled) TestDataCache.startOperation(token, startTime, "db://track_history", "", "查询本地历史的所有轨迹");
		List<String> trackIds = trackPointDao.listTrackIds();
		LinkedHashMap<String, List<TrackPoint>> tracks = new LinkedHashMap<>();
		if (trackIds != null && trackIds.size() > 0) {
			for (int i = 0; i < trackIds.size(); i++) {
				List<TrackPoint> trackPoints = trackPointDao.queryTrackPoints(trackIds.get(i));
				// Only the first point's collection value is checked. A track whose first point
				// has collection 1 is left out entirely, whatever its other points hold.
				if (trackPoints != null && trackPoints.size() != 0 && trackPoints.get(0).getCollection() != 1)
					tracks.put(trackIds.get(i), trackPoints);
			}
		}
		view.onTracksLoaded(tracks);
		if (DebugConfig.enabled) TestDataCache.finishOperation(token, startTime, "db://track_history", com.alibaba.fastjson.JSON.toJSONString(tracks), "本地历史轨迹数量:" + tracks.size());
	}
}
