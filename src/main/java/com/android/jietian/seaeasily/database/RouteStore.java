/*
 * Keeps two per-user point tables: track points in trackHistory grouped by track_id, and collected
 * route points in routeCollection grouped by route_id. Each save, update, query and list call
 * reads the phone stored under "user_phone" and returns early when it is empty. Deletes and
 * updateServerId run without that check. Rows are read back through readTrackPoint and
 * readRoutePoint. Upload state lives in server_id: listUnsyncedCollectionRouteIds finds collected
 * routes without a positive server id, updateServerId stamps one onto a route, and listServerIds
 * then lists it.
 */
package com.android.jietian.seaeasily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.bean.TrackPoint;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 历史轨迹本地数据库存储
 */

public class RouteStore extends BaseDao {


	/**
	 * The shared instance is created by getInstance. The field is not volatile, and the lock it is
	 * built under is shared with RouteHistoryDao.
	 */
	protected static RouteStore instance;

	/**
	 * 得到单例
	 * 
	 * @param context
	 * @return
	 */
	public static RouteStore getInstance(Context context) {
		if (instance == null) {
			// This is the same lock object RouteHistoryDao.getInstance uses, so creating either
			// singleton waits for the other.
			synchronized (TrackRouteOpenHelper.class) {
				if (instance == null) {
					// The application context is kept, so the shared instance does not hold on to
					// the first caller's context.
					instance = new RouteStore(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public RouteStore(Context context) {
		super(context);
	}

	/**
	 * 保存轨迹点
	 * @param trackPoint
	 */
	public void saveTrackPoint(TrackPoint trackPoint)
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			// With no phone the track point is dropped silently, and the caller gets no return
			// value.
			return;
		}
		ensureDb();
		// Field names and values are paired by index, so the two arrays must keep the same order
		// and length. The phone is added last so the row belongs to the current user.
		String[] fields = { "track_id", "lat","lon", "time", "type", "collection",
				"server_id", "name","user_phone", };
		Object[] vals = { trackPoint.getTrackId(), trackPoint.getLat(),
				trackPoint.getLon(), trackPoint.getTime(), trackPoint.getType(),
				trackPoint.getCollection(),trackPoint.getServerId(),
				trackPoint.getName(),phone };
		insert(TableNames.trackHistory, fields, vals);
	}

	/**
	 * 更新轨迹点
	 * @param trackPoint
	 */
	public void updateTrackPoint(TrackPoint trackPoint)
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			return;
		}
		ensureDb();
		// user_phone is not rewritten here. Instead the WHERE clause below requires it, so only a
		// row of the current user with this _id is changed, and a non-matching id changes nothing.
		ContentValues cv = new ContentValues();
		cv.put("track_id", trackPoint.getTrackId());
		cv.put("collection", trackPoint.getCollection());
		cv.put("lat", trackPoint.getLat());
		cv.put("lon", trackPoint.getLon());
		cv.put("time", trackPoint.getTime());
		cv.put("type", trackPoint.getType());
		cv.put("server_id", trackPoint.getServerId());
		cv.put("name", trackPoint.getName());
		getDatabase().update(TableNames.trackHistory, cv, "_id=? AND user_phone=?",
				new String[] {"" + trackPoint.getId(), phone});
	}

	/**
	 * 删除轨迹记录
	 * @param trackPoint
	 */
	public void deleteTrackPoint(TrackPoint trackPoint)
	{
		// This delete has no phone check. The row is removed by its _id alone through the
		// inherited delete, which takes a column-to-value map.
		ensureDb();
		Map<String,String> map = new HashMap<String,String>();
		map.put("_id","" + trackPoint.getId());
		delete(TableNames.trackHistory,map);
	}

	/**
	 * 查询轨迹点
	 * @param trackId
	 * @return
	 */
	public List<TrackPoint> queryTrackPoints(String trackId)
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			// Returns null without a phone but an empty list when the track has no points, so
			// callers must handle both.
			return null;
		}
		ensureDb();
		// There is no ORDER BY, so track points are returned in SQLite's row order.
		String sql = "select * from " + TableNames.trackHistory + " where track_id=? AND user_phone=?";
		List<TrackPoint> list = new ArrayList<TrackPoint>();
		Cursor cursor = getDatabase().rawQuery(sql, new String[] {trackId,phone});
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				TrackPoint trackPoint = readTrackPoint(cursor);
				list.add(trackPoint);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 列出轨迹记录的id列表
	 * @return
	 */
	public List<String> listTrackIds()
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			return null;
		}
		ensureDb();
		List<String> list = new ArrayList<String>();
		// DISTINCT reduces the many points of each track to one track_id per track. The list has
		// no defined order.
		String sql = "SELECT DISTINCT track_id FROM " + TableNames.trackHistory
				+ " WHERE user_phone=?";
		Cursor cursor = getDatabase().rawQuery(sql, new String[]{phone});
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String key = cursor.getString(0);
				list.add(key);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 保存航线点
	 * @param routePoint
	 */
	public void saveRoutePoint(RoutePoint routePoint)
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			return;
		}
		// Same column layout as saveTrackPoint, but keyed by route_id and written to
		// routeCollection rather than trackHistory.
		ensureDb();
		String[] fields = { "route_id", "lat","lon", "time", "type", "collection",
				"server_id", "name","user_phone", };
		Object[] vals = { routePoint.getRouteId(), routePoint.getLat(),
				routePoint.getLon(), routePoint.getTime(), routePoint.getType(),
				routePoint.getCollection(),routePoint.getServerId(),
				routePoint.getName(),phone };
		insert(TableNames.routeCollection, fields, vals);
	}

	/**
	 * 更新航线点
	 * @param routePoint
	 */
	public void updateRoutePoint(RoutePoint routePoint)
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			return;
		}
		ensureDb();
		ContentValues cv = new ContentValues();
		cv.put("route_id", routePoint.getRouteId());
		cv.put("collection", routePoint.getCollection());
		cv.put("lat", routePoint.getLat());
		cv.put("lon", routePoint.getLon());
		cv.put("time", routePoint.getTime());
		cv.put("type", routePoint.getType());
		cv.put("server_id", routePoint.getServerId());
		cv.put("name", routePoint.getName());
		// As with tracks, the row must match both _id and the current phone, and user_phone itself
		// is left as stored.
		getDatabase().update(TableNames.routeCollection, cv, "_id=? AND user_phone=?",
				new String[] {"" + routePoint.getId(), phone});
	}

	/**
	 * 删除航线点
	 * @param routePoint
	 */
	public void deleteRoutePoint(RoutePoint routePoint)
	{
		// Deletes from routeCollection by _id only, without reading the phone.
		ensureDb();
		Map<String,String> map = new HashMap<String,String>();
		map.put("_id","" + routePoint.getId());
		delete(TableNames.routeCollection,map);
	}

	/**
	 * 查询航线点
	 * @param routeId
	 * @return
	 */
	public List<RoutePoint> queryRoutePoints(String routeId)
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			return null;
		}
		ensureDb();
		// Reads all points of one collected route for the current user, in SQLite's row order.
		String sql = "select * from " + TableNames.routeCollection + " where route_id=? AND user_phone=?";
		List<RoutePoint> list = new ArrayList<RoutePoint>();
		Cursor cursor = getDatabase().rawQuery(sql, new String[] {routeId,phone});
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				RoutePoint point = readRoutePoint(cursor);
				list.add(point);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 列出所有的航线id列表
	 * @return
	 */
	public List<String> listRouteIds()
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			return null;
		}
		ensureDb();
		List<String> list = new ArrayList<String>();
		// One entry per distinct route_id the current user has in routeCollection.
		String sql = "SELECT DISTINCT route_id FROM " + TableNames.routeCollection
				+ " WHERE user_phone=?";
		Cursor cursor = getDatabase().rawQuery(sql, new String[]{phone});
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String key = cursor.getString(0);
				list.add(key);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 列出所有的航线点名称列表
	 * @return
	 */
	public List<String> listRouteNames()
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			return null;
		}
		ensureDb();
		List<String> list = new ArrayList<String>();
		// Names are de-duplicated across all routes, so two routes with the same name give one
		// entry.
		String sql = "SELECT DISTINCT name FROM " + TableNames.routeCollection
				+ " WHERE user_phone=?";
		Cursor cursor = getDatabase().rawQuery(sql, new String[]{phone});
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String key = cursor.getString(0);
				list.add(key);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 列出没有同步的收藏航线ID列表
	 * @return
	 */
	public List<String> listUnsyncedCollectionRouteIds()
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			return null;
		}
		ensureDb();
		List<String> list = new ArrayList<String>();
		// A route counts as unsynced when a point is marked collection=1 and its server_id is NULL
		// or not positive. For example, a point with collection=1 and server_id=0 is listed, but
		// one with server_id=57 is not.
		String sql = "SELECT DISTINCT route_id FROM " + TableNames.routeCollection
				+ " WHERE collection=1 AND (server_id is null OR server_id<=0)  AND user_phone=?";
		Cursor cursor = getDatabase().rawQuery(sql, new String[]{phone});
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String key = cursor.getString(0);
				list.add(key);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 列出已经上传的server_id
	 * @return
	 */
	public List<String> listServerIds()
	{
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if (TextUtils.isEmpty(phone))
		{
			return null;
		}
		ensureDb();
		String sql = "select distinct server_id from " + TableNames.routeCollection
				+ " where server_id is not null and server_id>0 AND user_phone=?";
		Cursor cs = getDatabase().rawQuery(sql, new String[]{phone});
		List<String> ids = new ArrayList<String>();
		if (cs != null)
		{
			while (cs.moveToNext())
			{
				String id = cs.getString(0);
				ids.add(id);
			}
			cs.close();
		}
		return ids;
	}

	/**
	 * 更新航线服务器id号
	 * @param serverId
	 * @param routeId
	 */
	public void updateServerId(long serverId, String routeId)
	{
		ensureDb();
		// Stamps the server id on every point of the route, with no user_phone condition. For
		// example, a route "r1" with three points at server_id 0 becomes 57 on all three after
		// updateServerId(57, "r1"). It then drops out of listUnsyncedCollectionRouteIds and
		// appears in listServerIds.
		String sql = "update " + TableNames.routeCollection
				+ " SET server_id=? WHERE route_id=?";
		getDatabase().execSQL(sql, new Object[] { serverId, routeId });
	}

	/**
	 * 数据库准备（当前为空实现）
	 */
	private void ensureDb() {
	}

	/**
	 * 获取航线信息
	 * @param cursor
	 * @return
	 */
	private RoutePoint readRoutePoint(Cursor cursor) {
		// The routeCollection columns are mapped into a RoutePoint. The _id read here is the key
		// that updateRoutePoint and deleteRoutePoint match on.
		RoutePoint rs = new RoutePoint();
		rs.setCollection(cursor.getInt(cursor.getColumnIndex("collection")));
		rs.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		rs.setType(cursor.getInt(cursor.getColumnIndex("type")));
		rs.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
		rs.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
		rs.setRouteId(cursor.getString(cursor.getColumnIndex("route_id")));
		rs.setServerId(cursor.getLong(cursor.getColumnIndex("server_id")));
		rs.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		rs.setName(cursor.getString(cursor.getColumnIndex("name")));
		rs.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));
		return rs;
	}

	/**
	 * 获取轨迹记录
	 * @param cursor
	 * @return
	 */
	private TrackPoint readTrackPoint(Cursor cursor) {
		// Same mapping as readRoutePoint but for trackHistory rows, filling track_id instead of
		// route_id.
		TrackPoint point = new TrackPoint();
		point.setCollection(cursor.getInt(cursor.getColumnIndex("collection")));
		point.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		point.setType(cursor.getInt(cursor.getColumnIndex("type")));
		point.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
		point.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
		point.setTrackId(cursor.getString(cursor.getColumnIndex("track_id")));
		point.setServerId(cursor.getLong(cursor.getColumnIndex("server_id")));
		point.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		point.setName(cursor.getString(cursor.getColumnIndex("name")));
		point.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));
		return point;
	}

}
